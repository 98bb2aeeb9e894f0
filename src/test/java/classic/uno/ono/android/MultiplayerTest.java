/*
 * Runs two AndroidLaunchers in one Robolectric process and plays them against each other through
 * the shared game-service rooms. It covers invitations from the friends lobby, inbox acceptance,
 * quick online matching, the network deal and moves, and the dialogs for a peer leaving or a
 * dropped connection. Both devices share the static Gdx globals, so each action on one device is
 * preceded by Device.use, and route moves callbacks that were posted while the other device was
 * current. play repeats rounds of delivery and one frame per device until a condition holds, for
 * at most 400 rounds.
 */
package classic.uno.ono.android;

import static classic.uno.ono.Headless.field;
import static classic.uno.ono.Headless.labels;
import static classic.uno.ono.Headless.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import classic.uno.ono.AndroidLauncher;
import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.NetworkPlayer;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.GameHelpers.GameController;
import classic.uno.ono.GameHelpers.NetworkGameController;
import classic.uno.ono.GameHelpers.PlayerBase;
import classic.uno.ono.screens.MainMenuScreen;
import classic.uno.ono.screens.ResultScreen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.google.android.gms.games.multiplayer.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Two players' devices in one process, sharing the game service's rooms. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.badlogic.gdx.backends.android", shadows = ShadowAndroidGraphics.class)
public class MultiplayerTest {
    /**
     * The launcher's platformController. Its roomId, invitationId, selfId and participants are the
     * fields compared across the two devices.
     */
    private static GamesActionsResolver resolver(AndroidLauncher launcher) {
        return field(launcher, "platformController");
    }

    private static Stage stage(AndroidLauncher launcher) {
        return field(Device.screen(launcher), "stage");
    }

    private static PlayerBase table(AndroidLauncher launcher) {
        return field(Device.screen(launcher), "gameLogic");
    }

    /**
     * Copies the hand in order through cardCount and cardAt, giving a list whose equals compares
     * card by card.
     */
    private static List<Card> hand(Player player) {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < player.cardCount(); i++)
            cards.add(player.cardAt(i));
        return cards;
    }

    /**
     * Each signed-in device has its own player id in its game context, and invite uses that id to
     * address the guest.
     */
    private static AndroidLauncher signedIn() {
        AndroidLauncher launcher = Device.start();
        launcher.game.assets.gameContext.signIn();
        return launcher;
    }

    /** Delivers the messages sent so far and renders both devices, a frame each, until the condition holds. */
    private static void play(AndroidLauncher one, AndroidLauncher other, BooleanSupplier condition) {
        // Each round idles the main looper first, so the Android-side callbacks of that round are
        // delivered before either device renders. The loop stops as soon as the condition holds,
        // and the final assert fails the test if 400 rounds were not enough.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            route(one, other);
            route(other, one);
            Device.frame(one);
            Device.frame(other);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * On two phones each device's code posts to its own render thread; here the callbacks of both
     * run while one device is current, so what the other's resolver posted is handed to it.
     */
    private static void route(AndroidLauncher from, AndroidLauncher to) {
        // Walks the runnables backwards so that removeIndex does not shift entries still to be
        // checked. A runnable is moved when one of its declared fields is a GamesActionsResolver
        // whose launcher is the target. The break ends the field scan once the runnable has left
        // this list.
        Array<Runnable> runnables = from.getRunnables();
        for (int i = runnables.size - 1; i >= 0; i--)
            for (Field field : runnables.get(i).getClass().getDeclaredFields())
                if (field.getType() == GamesActionsResolver.class
                        && field(field(runnables.get(i), field.getName()), "launcher") == to) {
                    to.getRunnables().add(runnables.removeIndex(i));
                    break;
                }
    }

    /** The host invites a player from the friends lobby; the room waits for them. */
    private static void invite(AndroidLauncher host, String playerId) {
        // The host must be current before the tap, because taps and frames act through the static
        // Gdx state.
        Device.use(host);
        tap(stage(host), "Play with friends");
        Device.frames(host);
        assertTrue(labels(stage(host)).contains("Your games id is : " + host.game.assets.gameContext.getPlayerId()));
        tap(stage(host), "Create new game");
        // "Create new game" opens an activity for result with code 10000. Answering it with the
        // guest's id in the players extra makes the host open another activity for result, with
        // code 10002.
        assertEquals(10000, shadowOf(host).getNextStartedActivityForResult().requestCode);
        Intent chosen = new Intent().putStringArrayListExtra("players", new ArrayList<>(Collections.singletonList(playerId)));
        host.onActivityResult(10000, Activity.RESULT_OK, chosen);
        assertEquals(10002, shadowOf(host).getNextStartedActivityForResult().requestCode);
    }

    private static void invite(AndroidLauncher host, AndroidLauncher guest) {
        invite(host, guest.game.assets.gameContext.getPlayerId());
        // Frames on the guest let its invitation dialog appear before anyone answers it.
        Device.frames(guest);
    }

    private static boolean atTables(AndroidLauncher one, AndroidLauncher other) {
        // Any screen other than exactly MainMenuScreen counts as being at a table.
        return Device.screen(one).getClass() != MainMenuScreen.class && Device.screen(other).getClass() != MainMenuScreen.class;
    }

    /** The guest says yes to the host's invitation, and both go to their tables. */
    private static void join(AndroidLauncher host, AndroidLauncher guest) {
        invite(host, guest);
        Device.use(guest);
        // Yes on the guest's invitation dialog joins the room. play then delivers the room
        // callbacks until neither device shows the menu.
        tap(stage(guest), "Yes");
        play(host, guest, () -> atTables(host, guest));
    }

    @Test
    public void friendsCreateAGameAndTheInvitationChosenInTheInboxIsJoined() {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = signedIn();
        invite(host, guest);

        Device.use(guest);
        // The guest first declines the dialog, then accepts the same invitation from the lobby
        // inbox instead.
        tap(stage(guest), "No");
        Device.frames(guest);
        tap(stage(guest), "Play with friends");
        Device.frames(guest);
        tap(stage(guest), "Accept game request");
        assertEquals(10001, shadowOf(guest).getNextStartedActivityForResult().requestCode);
        // The inbox opens for result with code 10001. Its answer is built from the invitationId
        // that the guest's resolver still holds after the dialog was declined.
        a_2 chosen = new a_2(resolver(guest).invitationId, null, null, null);
        guest.onActivityResult(10001, Activity.RESULT_OK, new Intent().putExtra("invitation", chosen));
        // Accepting from the inbox puts the guest in the host's room at once, before any frame.
        assertEquals(resolver(host).roomId, resolver(guest).roomId);

        Device.use(host);
        // Finishing the host's 10002 activity with RESULT_OK lets both devices move on to their
        // tables.
        host.onActivityResult(10002, Activity.RESULT_OK, null);
        play(host, guest, () -> atTables(host, guest));
        assertTrue(table(host) instanceof GameController);
        assertTrue(table(guest) instanceof NetworkGameController);
    }

    @Test
    public void theNetworkGameDealsOnceReadyAndMovesReachEveryTable() {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = signedIn();
        join(host, guest);

        PlayerBase hosting = table(host);
        PlayerBase joined = table(guest);
        assertEquals("self first", resolver(host).selfId, hosting.humanPlayer.peerId);
        assertEquals(resolver(guest).selfId, joined.humanPlayer.peerId);
        // On the host, seat 1 is the guest, held as a NetworkPlayer carrying the guest's peer id.
        assertTrue(hosting.players.get(1) instanceof NetworkPlayer);
        assertEquals(joined.humanPlayer.peerId, hosting.players.get(1).peerId);

        // The guest counts as dealt once it is started and its discard pile holds the single
        // opening card.
        play(host, guest, () -> joined.started && joined.discardPile.size() == 1);
        assertEquals(7, joined.humanPlayer.cardCount());
        assertEquals(7, joined.players.get(1).cardCount());
        assertEquals(hosting.discardPile.peekTop().color, joined.discardPile.peekTop().color);
        assertEquals(hosting.discardPile.peekTop().number, joined.discardPile.peekTop().number);

        // The host draws a plain card that leaves the turn to the guest either way.
        Card top = hosting.discardPile.peekTop();
        // Picks a colour and number that differ from the top card's. A RED top gives BLUE and any
        // other top gives RED; a ONE gives TWO and any other number gives ONE.
        Card.CardColor other = top.color == Card.CardColor.RED ? Card.CardColor.BLUE : Card.CardColor.RED;
        hosting.drawPile.addCard(new Card(other, top.number == Card.Number.ONE ? Card.Number.TWO : Card.Number.ONE, host.game.assets));
        Device.use(host);
        // The offsets of 30 and 45 from the card's lower-left corner put the tap inside the draw
        // pile's top card.
        tap(hosting.drawPile.peekTop().getX() + 30, hosting.drawPile.peekTop().getY() + 45);
        play(host, guest, () -> joined.getCurrentPlayer() == joined.humanPlayer);

        // The guest plays a skip of the colour in play by tap, which gives it the turn again.
        Card.CardColor color = joined.getEffectiveColor() == Card.CardColor.WILD ? Card.CardColor.RED : joined.getEffectiveColor();
        // The host gets the same skip in the guest's seat, built with the host's assets, so both
        // tables hold it before it is played.
        hosting.players.get(1).receiveCard(new Card(color, Card.Number.SKIP, host.game.assets));
        Card skip = new Card(color, Card.Number.SKIP, guest.game.assets);
        joined.humanPlayer.receiveCard(skip);
        // Renders the guest once so its hand, now including skip, is laid out before skip's
        // position is read for the tap.
        Device.frame(guest);
        // kept is the hand expected after the play: every card except skip, in its original order.
        List<Card> kept = hand(joined.humanPlayer);
        kept.remove(skip);
        tap(skip.getX() + 2, skip.getY() + 45);
        // Waits until the skip has brought the turn back to the guest and both discard piles have
        // the same size, which shows the host has applied the move.
        play(host, guest, () -> joined.getCurrentPlayer() == joined.humanPlayer && hosting.discardPile.size() == joined.discardPile.size());
        assertEquals(kept, hand(joined.humanPlayer));
        assertEquals(kept.size(), hosting.players.get(1).cardCount());
        assertEquals(hosting.humanPlayer.cardCount(), joined.players.get(1).cardCount());
        // Only the guest's pile holds the very object that was tapped. The host's top card is
        // compared by number and colour.
        assertSame(skip, joined.discardPile.peekTop());
        assertEquals(skip.number, hosting.discardPile.peekTop().number);
        assertEquals(skip.color, hosting.discardPile.peekTop().color);

        // The guest's draw reaches the host, and what the host did reaches the guest.
        int cards = hosting.players.get(1).cardCount() + hosting.discardPile.size();
        Device.use(guest);
        tap(joined.drawPile.peekTop().getX() + 30, joined.drawPile.peekTop().getY() + 45);
        // Idling the main looper alone already changes the host's count, before any frame or
        // routing.
        ShadowLooper.idleMainLooper();
        assertEquals("drawn, then kept or played", cards + 1, hosting.players.get(1).cardCount() + hosting.discardPile.size());
        play(host, guest, () -> hosting.players.get(1).cardCount() == joined.humanPlayer.cardCount()
                && hosting.discardPile.size() == joined.discardPile.size()
                && hosting.humanPlayer.cardCount() == joined.players.get(1).cardCount());
    }

    @Test
    public void aStartedPeerClosesTheWaitingRoomOfOneThatHasNot() throws Exception {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = signedIn();
        invite(host, guest);
        Device.use(guest);
        tap(stage(guest), "Yes");
        ShadowLooper.idleMainLooper();
        assertTrue("message 8 reached the menu", (Boolean) field(resolver(guest), "finishingWaitingRoom"));
        // A cancelled 10002 result while finishingWaitingRoom is set only clears the flag, and
        // roomId stays set.
        guest.onActivityResult(10002, Activity.RESULT_CANCELED, null);
        assertFalse((Boolean) field(resolver(guest), "finishingWaitingRoom"));
        assertNotNull("still in the room", resolver(guest).roomId);
    }

    @Test
    public void aPeerLeavingShowsTheDisconnectDialogThenTheResultLeavesTheRoom() {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = signedIn();
        join(host, guest);

        // Disconnecting clears the guest's roomId at once. The host's opponent-left dialog is
        // checked right after Device.use, with no frame in between.
        guest.game.assets.gameContext.disconnect();
        assertNull(resolver(guest).roomId);
        Device.use(host);
        assertTrue(labels(stage(host)).contains("Your opponent left the game!"));
        tap(stage(host), "Exit");
        Device.frames(host);
        ResultScreen result = (ResultScreen) Device.screen(host);
        assertTrue(labels(field(result, "stage")).contains("Sorry!! Connectivity Problem :("));
        assertTrue(labels(field(result, "stage")).contains("Your opponent left game"));
        assertNull("the result left the room", resolver(host).roomId);
    }

    @Test
    public void aDroppedConnectionShowsTheDisconnectDialog() {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = signedIn();
        join(host, guest);

        PlayGamesListener listener = field(resolver(guest), "roomListener");
        // The guest's room listener is called directly with a status built from the guest's
        // roomId. The connectivity dialog is on the guest's stage right after the call, without
        // any frame.
        listener.d(new com.google.android.gms.games.multiplayer.realtime.d(resolver(guest).roomId, 2, false));
        assertTrue(labels(stage(guest)).contains("There is some connectivity issue with this game!"));
        tap(stage(guest), "Exit");
        Device.frames(guest);
        assertTrue(labels(field(Device.screen(guest), "stage")).contains("You are disconnected"));
    }

    @Test
    public void onlineMultiplayerJoinsAnOpenRoomOfTheSameSize() {
        AndroidLauncher first = signedIn();
        AndroidLauncher second = signedIn();
        // Each device in turn is made current, opens Online multiplayer and asks for 2 Players.
        // The asserts below show that both end up in one room with two participants.
        for (AndroidLauncher launcher : new AndroidLauncher[] {first, second}) {
            Device.use(launcher);
            tap(stage(launcher), "Online multiplayer");
            Device.frames(launcher);
            tap(stage(launcher), "2 Players");
        }
        assertNotNull(resolver(first).roomId);
        assertEquals(resolver(first).roomId, resolver(second).roomId);
        assertEquals(2, resolver(first).participants.size());
        play(first, second, () -> atTables(first, second));
    }

    @Test
    public void anInvitationWithdrawnClosesItsDialog() {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = signedIn();
        invite(host, guest);
        // The inviter's displayName is read from the host's playServices field to match the text
        // of the guest's dialog.
        com.google.a.a.a.a inviter = field(host, "playServices");
        assertTrue(labels(stage(guest)).contains("You got a game invitation from " + inviter.displayName));

        // After the host disconnects, a few frames on the guest are enough to clear its
        // invitationId and remove the dialog's question.
        host.game.assets.gameContext.disconnect();
        Device.frames(guest);
        assertNull(resolver(guest).invitationId);
        assertFalse(labels(stage(guest)).contains("Do you want to accept it?"));
    }

    @Test
    public void anInvitationBeforeTheMenuIsShownWhenItIs() {
        // The guest is launched and signed in through its resolver before its game has loaded, so
        // the invitation arrives while no menu exists.
        AndroidLauncher guest = Device.launch();
        resolver(guest).signIn();
        AndroidLauncher host = signedIn();
        invite(host, resolver(guest).getPlayerId());

        // Loading up to the menu then shows the invitation that arrived earlier, on a plain
        // MainMenuScreen.
        Device.load(guest);
        assertSame(MainMenuScreen.class, Device.screen(guest).getClass());
        assertTrue(labels(stage(guest)).contains("Do you want to accept it?"));
    }

    @Test
    public void signingInJoinsAPendingInvitation() {
        AndroidLauncher host = signedIn();
        AndroidLauncher guest = Device.start();
        com.google.a.a.a.a client = field(guest, "playServices");
        // The guest sits at the menu without having signed in, and the host invites it by the
        // playerId held in its playServices field.
        invite(host, client.playerId);

        Device.use(guest);
        Stage menu = stage(guest);
        tap(menu, "Online multiplayer");
        Device.frames(guest);
        // Answering Yes to the dialog that Online multiplayer opened is enough, on its own, to put
        // the not-yet-signed-in guest in the host's room.
        tap(menu, "Yes");
        assertEquals(resolver(host).roomId, resolver(guest).roomId);
    }
}
