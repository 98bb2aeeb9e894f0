/*
 * Each test builds a started table with table(), hands out cards with give(), and plays the
 * human's cards with play(), which finds a card in the hand by colour and number. Assets load once
 * and are shared by every test. Sound counts in Headless.soundPlays are static too, so tests
 * compare them as differences from a count read first. The computer player acts on its own timing,
 * so the bot tests poll with await() instead of asserting at once.
 */
package classic.uno.ono.GameHelpers;

import static classic.uno.ono.GameElements.Card.CardColor.BLUE;
import static classic.uno.ono.GameElements.Card.CardColor.GREEN;
import static classic.uno.ono.GameElements.Card.CardColor.RED;
import static classic.uno.ono.GameElements.Card.CardColor.WILD;
import static classic.uno.ono.GameElements.Card.Number.COLOR_CHANGE;
import static classic.uno.ono.GameElements.Card.Number.FIVE;
import static classic.uno.ono.GameElements.Card.Number.NINE;
import static classic.uno.ono.GameElements.Card.Number.ONE;
import static classic.uno.ono.GameElements.Card.Number.PLUS_FOUR;
import static classic.uno.ono.GameElements.Card.Number.PLUS_TWO;
import static classic.uno.ono.GameElements.Card.Number.REVERSE;
import static classic.uno.ono.GameElements.Card.Number.SEVEN;
import static classic.uno.ono.GameElements.Card.Number.SKIP;
import static classic.uno.ono.GameElements.Card.Number.THREE;
import static classic.uno.ono.GameElements.Card.Number.TWO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.ComputerPlayer;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.Headless;
import classic.uno.ono.Utilities.CardRules;
import classic.uno.ono.screens.ResultScreen;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The table's rules, played through GameController as the table screen drives it. */
public class GameControllerTest {
    private static AssetLoader assets;

    @BeforeClass
    public static void load() {
        assets = Headless.assets();
    }

    /**
     * Each call builds a new Card, so two cards of the same colour and number are distinct
     * objects; the assertSame checks rely on this.
     */
    private Card card(Card.CardColor color, Card.Number number) {
        return new Card(color, number, assets);
    }

    /** A started game of plain players, you first and on turn, with this card on the discard pile. */
    private GameController table(int count, Card top, Player... others) {
        // The human "You" is index 0, then the given players in order, then fillers named by their
        // index. For example, table(3, top, forgetful) seats You, Forgetful and Player 2.
        ArrayList<Player> players = new ArrayList<>();
        players.add(new Player("You", assets));
        for (Player other : others)
            players.add(other);
        while (players.size() < count)
            players.add(new Player("Player " + players.size(), assets));
        GameController game = new GameController(new OrthographicCamera(800, 480), players, assets, false);
        // The game is marked started by hand and nobody is dealt cards, so every hand starts empty
        // and tests give exactly the cards they need. The draw pile is left as the constructor
        // fills it.
        game.started = true;
        game.discardPile.addCard(top);
        return game;
    }

    private void give(Player player, Card... cards) {
        for (Card card : cards)
            player.receiveCard(card);
    }

    private boolean play(GameController game, Card.CardColor color, Card.Number number) {
        // Returns playCardAt's answer: true when the card was accepted.
        return game.playCardAt(game.indexOfCard(game.humanPlayer, color, number));
    }

    /**
     * Polls up to 150 times, 100 ms apart, which is about 15 seconds. The final assert fails with
     * the condition's last value if it never came true.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
            Thread.sleep(100);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cardsMatchOnColourNumberOrWild() {
        GameController game = table(2, card(RED, FIVE));
        assertTrue(game.canPlay(card(RED, NINE)));
        assertTrue(game.canPlay(card(BLUE, FIVE)));
        assertTrue(game.canPlay(card(WILD, COLOR_CHANGE)));
        assertFalse(game.canPlay(card(BLUE, NINE)));

        // With a wild card on top and wildColor not yet chosen, the test expects any card to be
        // playable. Once GREEN is set, the card must be green or match the top card's number.
        game.discardPile.addCard(card(WILD, COLOR_CHANGE));
        assertTrue("any card while no colour is chosen", game.canPlay(card(BLUE, NINE)));
        game.wildColor = GREEN;
        assertFalse(game.canPlay(card(BLUE, NINE)));
        assertTrue(game.canPlay(card(GREEN, ONE)));
        assertEquals(GREEN, game.getEffectiveColor());
    }

    @Test
    public void aCardThatDoesNotMatchIsRefusedAndTheTurnStays() {
        GameController game = table(2, card(RED, FIVE));
        // The human gets two cards, so one can be played without winning.
        give(game.humanPlayer, card(BLUE, NINE), card(GREEN, ONE));
        assertFalse(play(game, BLUE, NINE));
        assertEquals(2, game.humanPlayer.cardCount());
        assertEquals(0, game.currentIndex);
    }

    @Test
    public void skipPassesOverTheNextPlayer() {
        // With three seats, SKIP from seat 0 passes over seat 1 and lands on 2.
        GameController game = table(3, card(RED, FIVE));
        give(game.humanPlayer, card(RED, SKIP), card(GREEN, ONE));
        assertTrue(play(game, RED, SKIP));
        assertEquals(2, game.currentIndex);
    }

    @Test
    public void reverseTurnsTheOrderWithMoreThanTwoAndSkipsWithTwo() {
        // With three players, REVERSE flips clockwise to false and the turn moves backwards from 0
        // to 2. With two players it leaves the direction alone and acts like a skip.
        GameController three = table(3, card(RED, FIVE));
        give(three.humanPlayer, card(RED, REVERSE), card(GREEN, ONE));
        assertTrue(play(three, RED, REVERSE));
        assertFalse(three.clockwise);
        assertEquals(2, three.currentIndex);

        GameController two = table(2, card(RED, FIVE));
        give(two.humanPlayer, card(RED, REVERSE), card(GREEN, ONE));
        assertTrue(play(two, RED, REVERSE));
        assertTrue(two.clockwise);
        assertEquals("you play again", 0, two.currentIndex);
    }

    @Test
    public void plusTwoGivesTheNextPlayerTwoCardsAndSkipsThem() {
        GameController game = table(3, card(RED, FIVE));
        give(game.humanPlayer, card(RED, PLUS_TWO), card(GREEN, ONE));
        assertTrue(play(game, RED, PLUS_TWO));
        // Seat 1 started with no cards, so 2 counts exactly the penalty.
        assertEquals(2, game.players.get(1).cardCount());
        assertEquals(2, game.currentIndex);
    }

    @Test
    public void plusFourGivesFourCardsThenWaitsForTheColour() {
        GameController game = table(3, card(RED, FIVE));
        give(game.humanPlayer, card(WILD, PLUS_FOUR), card(GREEN, ONE));
        assertTrue(play(game, WILD, PLUS_FOUR));
        assertEquals(4, game.players.get(1).cardCount());
        // While the human chooses a colour, card plays are refused. chooseColor then sets the
        // colour and skips seat 1, which took four, so the turn goes to 2.
        assertTrue("the colour selector shows", game.isHumanChoosingColor());
        assertFalse("no card while the colour is chosen", play(game, GREEN, ONE));

        assertTrue(game.chooseColor(GREEN));
        assertEquals(GREEN, game.getEffectiveColor());
        assertEquals(2, game.currentIndex);
    }

    @Test
    public void aColourChoiceThatTimesOutStillSkipsThePlayerWhoTookFour() {
        GameController game = table(3, card(RED, FIVE));
        give(game.humanPlayer, card(WILD, PLUS_FOUR), card(GREEN, ONE));
        assertTrue(play(game, WILD, PLUS_FOUR));
        // With timeLeft at 1, a single play() tick runs the timer out during the colour choice.
        game.timeLeft = 1;
        game.play();
        assertEquals(2, game.currentIndex);
        assertEquals("no card for the one who let it time out", 1, game.humanPlayer.cardCount());
        assertEquals(4, game.players.get(1).cardCount());
    }

    @Test
    public void aDrawnCardIsPlayedWhenItMatchesElseTheTurnPasses() {
        GameController game = table(3, card(RED, FIVE));
        give(game.humanPlayer, card(BLUE, ONE), card(GREEN, ONE));
        // The drawn card is added last to the draw pile, so drawCard takes it. RED SEVEN matches
        // RED FIVE, so it is played straight away: the hand stays at 2 and the turn passes.
        game.drawPile.addCard(card(RED, SEVEN));
        assertTrue(game.drawCard());
        assertEquals(SEVEN, game.discardPile.peekTop().number);
        assertEquals(2, game.humanPlayer.cardCount());
        assertEquals(1, game.currentIndex);

        game = table(3, card(RED, FIVE));
        give(game.humanPlayer, card(BLUE, ONE), card(GREEN, ONE));
        // BLUE NINE matches neither colour nor number, so it stays in the hand (2 to 3) and the
        // turn still passes to seat 1.
        game.drawPile.addCard(card(BLUE, NINE));
        assertTrue(game.drawCard());
        assertEquals(3, game.humanPlayer.cardCount());
        assertEquals(FIVE, game.discardPile.peekTop().number);
        assertEquals(1, game.currentIndex);
        assertFalse("one draw a turn", game.drawCard());
    }

    @Test
    public void theLastCardCallAndTheClaimOnAPlayerWhoForgot() {
        // Forgetful sits at index 1. The human plays down to one card and calls, so a claim
        // against the human is refused.
        Player forgetful = new Player("Forgetful", assets);
        GameController game = table(3, card(RED, FIVE), forgetful);
        give(game.humanPlayer, card(RED, ONE), card(GREEN, TWO));
        assertTrue(play(game, RED, ONE));
        assertTrue(game.humanPlayer.canSayUno());
        assertTrue(game.sayUno());
        assertFalse(game.humanPlayer.canSayUno());
        assertFalse("no claim on a player who called", game.claimUno(game.humanPlayer));

        Card kept = card(BLUE, ONE);
        give(forgetful, kept, card(BLUE, TWO));
        // Removing a card directly leaves Forgetful with one card and no call made. The claim then
        // adds two penalty cards, 1 + 2 = 3, and clears the open call.
        forgetful.removeCard(forgetful.cardAt(1));
        assertTrue(forgetful.canSayUno());
        assertTrue(game.claimUno(forgetful));
        assertEquals(3, forgetful.cardCount());
        assertFalse(forgetful.canSayUno());
    }

    @Test
    public void theTimerWarnsThenDrawsAndPasses() {
        GameController game = table(2, card(RED, FIVE));
        give(game.humanPlayer, card(BLUE, ONE), card(GREEN, ONE));
        int warnings = Headless.soundPlays.getOrDefault("main_player_time_up.mp3", 0);
        // One tick from 251 triggers the time-up warning sound exactly once.
        game.timeLeft = 251;
        game.play();
        assertEquals(warnings + 1, (int) Headless.soundPlays.get("main_player_time_up.mp3"));

        // When the timer runs out, the human draws one card (2 to 3), the turn passes to seat 1,
        // and the timer restarts at 1000.
        game.timeLeft = 1;
        game.play();
        assertEquals(3, game.humanPlayer.cardCount());
        assertEquals(1, game.currentIndex);
        assertEquals(1000, game.timeLeft);
    }

    @Test
    public void theDrawPileIsRefilledFromTheDiscardsButTheTopCard() {
        // The discard pile holds GREEN NINE, four GREEN ONE and the top RED FIVE: six cards. The
        // draw pile is cut to 6, and BLUE NINE is added to make 7. Drawing BLUE NINE leaves 6, and
        // the five discards under the top move across: 6 + 5 = 11, with only the same top object
        // left behind.
        Card top = card(RED, FIVE);
        GameController game = table(2, card(GREEN, NINE));
        for (int i = 0; i < 4; i++)
            game.discardPile.addCard(card(GREEN, ONE));
        game.discardPile.addCard(top);
        while (game.drawPile.size() > 6)
            game.drawPile.drawCard();
        game.drawPile.addCard(card(BLUE, NINE));
        give(game.humanPlayer, card(BLUE, ONE), card(GREEN, ONE));

        assertTrue(game.drawCard());
        assertEquals(1, game.discardPile.size());
        assertSame(top, game.discardPile.peekTop());
        assertEquals(6 + 5, game.drawPile.size());
    }

    @Test
    public void theLastCardWinsAndTheResultCountsTheWin() {
        GameController game = table(2, card(RED, FIVE));
        // The human's only card matches, so playing it empties the hand and ends the game.
        give(game.humanPlayer, card(RED, THREE));
        assertTrue(play(game, RED, THREE));
        assertTrue(game.isFinished());
        assertSame(game.humanPlayer, game.getWinner());

        // The win count, like the fanfare count, is read before the screen shows, because stats
        // persist across tests. Showing ResultScreen must add one win, start the firecrackers
        // music and play the fanfare once.
        int wins = assets.stats.getWins();
        int fanfares = Headless.soundPlays.getOrDefault("Ta-da-orchestra-fanfare.mp3", 0);
        ResultScreen result = new ResultScreen(game, assets);
        result.show();
        Stage stage = Headless.field(result, "stage");
        assertTrue(Headless.labels(stage).contains("Congrats!! You are the Winner :)"));
        assertTrue(Headless.labels(stage).contains("You Won"));
        assertEquals(wins + 1, assets.stats.getWins());
        assertTrue(assets.assetManager.get(AssetLoader.firecrackersMusicDescriptor).isPlaying());
        assertEquals(fanfares + 1, (int) Headless.soundPlays.get("Ta-da-orchestra-fanfare.mp3"));
    }

    @Test
    public void everyCardAddedToAPileClicksWhileSoundIsOn() {
        GameController game = table(2, card(RED, FIVE));
        int clicks = Headless.soundPlays.getOrDefault("click.wav", 0);
        // Adding to a pile directly, without a play, still clicks once.
        game.discardPile.addCard(card(RED, ONE));
        assertEquals(clicks + 1, (int) Headless.soundPlays.get("click.wav"));
        // Sound is turned back on in finally, because the settings are shared with every later
        // test.
        assets.settings.setSoundEnabled(false);
        try {
            game.discardPile.addCard(card(RED, TWO));
            assertEquals(clicks + 1, (int) Headless.soundPlays.get("click.wav"));
        } finally {
            assets.settings.setSoundEnabled(true);
        }
    }

    @Test
    public void theBotPlaysWhatMatchesAndPicksTheColourItHoldsMost() throws InterruptedException {
        // The bot sits at seat 1 holding GREEN THREE, BLUE ONE, BLUE TWO and a wild. After RED
        // FIVE only the wild fits, so it plays that (4 to 3 cards). It should choose BLUE, its
        // most common colour with two cards against one green, and hand the turn back to 0.
        ComputerPlayer bot = new ComputerPlayer(assets);
        GameController game = table(2, card(RED, NINE), bot);
        give(game.humanPlayer, card(RED, FIVE), card(GREEN, ONE));
        give(bot, card(GREEN, THREE), card(BLUE, ONE), card(BLUE, TWO), card(WILD, COLOR_CHANGE));
        assertTrue(play(game, RED, FIVE));

        await(() -> game.discardPile.peekTop().color == WILD);
        assertEquals(3, bot.cardCount());
        await(() -> game.wildColor == BLUE);
        assertEquals(0, game.currentIndex);
    }

    @Test
    public void theBotQueuesOneColourChoiceHoweverOftenTheGameResumes() throws InterruptedException {
        ComputerPlayer bot = new ComputerPlayer(assets);
        AtomicInteger choices = new AtomicInteger();
        // The listener counts chooseColor calls and answers true to them.
        bot.addListener((CardRules) Proxy.newProxyInstance(CardRules.class.getClassLoader(), new Class<?>[] {CardRules.class},
                (proxy, method, args) -> method.getName().equals("chooseColor") && choices.incrementAndGet() > 0));
        bot.onChooseColor();
        await(() -> choices.get() == 1);
        // Three resumes after the first choice must add exactly one more. The 1.5 second sleep
        // checks that no late extra choice arrives.
        for (int i = 0; i < 3; i++)
            bot.onResume();
        await(() -> choices.get() == 2);
        Thread.sleep(1500);
        assertEquals(2, choices.get());
    }
}
