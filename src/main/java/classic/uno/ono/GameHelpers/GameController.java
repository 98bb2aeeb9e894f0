/*
 * Runs one card-game round for a list of players as the rule authority: it deals hands one card
 * per tick, opens the discard pile, then enforces turn order, card effects, wild colour choice,
 * uno calls and a turn timer. Each player action arrives from a listener added in the constructor,
 * from the human-player overrides or from a decoded network message, and is passed to the same
 * private validators. These check turn ownership and game phase before changing piles and hands.
 * Players then learn of each change through callbacks and, for most actions, a shared GameState.
 * play() must be called once per tick, since setup and the timer advance only there.
 */
package classic.uno.ono.GameHelpers;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.Utilities.CardRules;
import classic.uno.ono.Utilities.GameState;
import classic.uno.ono.Utilities.NetworkMessage;
import classic.uno.ono.Utilities.NetworkMessageSerializer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;

import java.util.ArrayList;

public class GameController extends PlayerBase {
    private final String logTag = "GameController";
    
    private boolean paused = false;
    /**
     * Seat that receives the next dealt card during setup; it wraps modulo the player count.
     */
    private int drawIndex = 0;
    /**
     * Set when the current player draws: it blocks a second draw and is the only condition under
     * which passTurn succeeds. advanceTurn resets it.
     */
    private boolean hasDrawn = false;
    /**
     * Stays -1 until checkWinner records a seat; getWinner range-checks it.
     */
    private int winnerIndex = -1;
    /**
     * When true, play() holds setup until every player after index 0 is active, and pause() leaves
     * the game running.
     */
    private boolean waitForAll = false;
    /**
     * One GameState object is reused by buildState, so every snapshot handed to players is this
     * same instance.
     */
    private GameState state;
    
    public GameController(Camera cam,ArrayList<Player> players, AssetLoader assets, boolean waitForAllPlayers) {
        
        super(cam,players,assets);
        this.waitForAll = waitForAllPlayers;
        for (final Player player : players){
            // Each player's requests are routed back through this controller's guarded methods; a
            // uno claim maps to handOverCards.
            player.addListener(new CardRules() {
                @Override
                public boolean drawCard(final Player player){
                    return GameController.this.drawCard(player);
                }
                
                @Override
                public boolean chooseColor(final Player player,Card.CardColor color) {
                    return GameController.this.chooseWildColor(player,color);
                }
                
                @Override
                public boolean playCard(final Player player,final Card card) {
                    return GameController.this.playCard(player,card);
                }
                
                @Override
                public boolean claimUno(final Player player,final Player target) {
                    return GameController.this.handOverCards(player, target);
                }
                
                @Override
                public boolean passTurn(final Player player) {
                    return GameController.this.passTurn(player);
                }
                
                @Override
                public boolean sayUno(final Player player) {
                    return GameController.this.sayUno(player);
                }
            });
        }
        this.state = new GameState();
    }
    
    /**
     * force moves two seats, skipping the next player. Counter-clockwise adds twice the size
     * before subtracting so the modulo operand stays non-negative: 3 players, index 0, forced
     * gives (0+6-2)%3=1.
     */
    private void advanceTurn(boolean force){
        if (clockwise)
            currentIndex = (currentIndex+((!force)?1:2))%players.size();
        else currentIndex = (currentIndex+(players.size()*2) - ((!force)?1:2))%players.size();
        // Only the new current player gets the full state; everyone else learns just whose turn it
        // is.
        players.get(currentIndex).onTurnStart(buildState());
        for (int i=0;i<players.size();i++){
            players.get(i).onTurnChanged(players.get(currentIndex).peerId);
        }
        hasDrawn = false;
        // Every new turn gets a fresh 1000-tick budget, and any warning sound from the previous
        // turn is stopped.
        timeLeft = 1000;
        assets.audio.stopSound(sound);
    }
    
    /**
     * Accepted only from the current player while a colour is pending.
     */
    private boolean chooseWildColor(final Player player, Card.CardColor color){
        if (player==null||players.indexOf(player)!=currentIndex||!started||!choosingColor||isFinished()||paused){
            return false;
        }
        choosingColor = false;
        wildColor = color;
        for (int i=0;i<players.size();i++){
            players.get(i).onColorSelected(wildColor);
        }
        // After a plus four the next player has already drawn, so the turn skips them; after a
        // colour change they play normally.
        advanceTurn(discardPile.peekTop().number==Card.Number.PLUS_FOUR);
        broadcastState();
        return true;
    }
    /**
     * Rejects out-of-turn plays, plays during a colour choice and cards the player does not hold;
     * canPlay then checks the card against the pile.
     */
    private boolean playCard(final Player player,final Card card){
        if (player==null||card==null||players.indexOf(player)!=currentIndex||choosingColor||!player.hasCard(card)||!started||isFinished()||paused){
            
            Gdx.app.debug(logTag,"PlayingCard: Can't Play Card");
            return false;
        }
        Gdx.app.debug(logTag,"PlayingCard: " + player.name+card.color.toString()+card.number.toString());
        if (!canPlay(card)){
            Gdx.app.debug(logTag,"PlayingCard: Invalid Card");
            return false;
        }
        
        // The card goes on the pile before leaving the hand, so peekTop in the callbacks is the
        // card just played.
        discardPile.addCard(card);
        player.removeCard(card);
        for (int i=0;i<players.size();i++){
            players.get(i).onCardPlayed(discardPile.peekTop(),player.peerId);
        }
        // The winner is checked before the effect is applied, so a winning card still triggers its
        // effect.
        checkWinner(player);
        applyCardEffect(card);
        return true;    
    }
    /**
     * Any started player may claim against any other whose canSayUno() holds, even outside their
     * own turn; the target draws two cards, each announced.
     */
    private boolean handOverCards(final Player player,final Player target){
        if (player==null||target==null||!started||player==target||!target.canSayUno()||isFinished()||paused) return false;
        target.receiveCard(drawPile.drawCard());
        for (int i=0;i<players.size();i++){
            players.get(i).onCardDrawn(target.getLastCard(), target.peerId);
        }
        target.receiveCard(drawPile.drawCard());
        for (int i=0;i<players.size();i++){
            players.get(i).onCardDrawn(target.getLastCard(), target.peerId);
        }
        refillDrawPile();
        broadcastState();
        return true;
    }
    
    /**
     * Every branch either advances the turn or, for wild cards, waits for a colour choice.
     */
    private void applyCardEffect(final Card c){
        if (c.number == Card.Number.SKIP){
            advanceTurn(true);
        } else if (c.number == Card.Number.REVERSE){
            // With only two players, reverse acts as a skip: index 0, forced step gives (0+2)%2=0,
            // so the same player goes again.
            if (players.size()>2){
                // With more players the direction flips first, so the single step goes to the
                // neighbour on the other side.
                clockwise = !clockwise;
                advanceTurn(false);
                
            } else advanceTurn(true);
            
        } else if (c.number == Card.Number.PLUS_TWO){
            // The penalised seat is computed before the turn moves; the forced advance then skips
            // that player.
            Player nextPlayer = players.get(nextPlayerIndex());
            nextPlayer.receiveCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++){
                players.get(i).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.peerId);
            }
            nextPlayer.receiveCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++){
                players.get(i).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.peerId);
            }
            advanceTurn(true);
            refillDrawPile();
        } else if (c.number == Card.Number.COLOR_CHANGE){
            awaitColorChoice();
        } else if (c.number == Card.Number.PLUS_FOUR){
            // Plus four gives the four cards now, but the turn stays with the player until a
            // colour is chosen.
            Player nextPlayer = players.get(nextPlayerIndex());
            for (int i=0;i<4;i++){
                nextPlayer.receiveCard(drawPile.drawCard());
                 for (int j=0;j<players.size();j++){
                    players.get(j).onCardDrawn(nextPlayer.getLastCard(), nextPlayer.peerId);
                }
            }
            refillDrawPile();
            awaitColorChoice();
        } else advanceTurn(false);
    }
    /**
     * One draw per turn, only by the current player outside a colour choice.
     */
    private boolean drawCard(final Player player){
        if (players.indexOf(player)==currentIndex&&started&&!hasDrawn&&!choosingColor&&!isFinished()&&!paused){
            player.receiveCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++) players.get(i).onCardDrawn(player.getLastCard(), player.peerId);
            hasDrawn = true;
            // Refilled after every draw so the next draw has cards to take.
            refillDrawPile();
            broadcastState();
            return true;
        }
        return false;
    }
    /**
     * Passing is only allowed after drawing this turn.
     */
    private boolean passTurn(final Player player){
        if (players.indexOf(player)==currentIndex&&started&&hasDrawn&&!choosingColor&&!isFinished()&&!paused) {
            advanceTurn(false);
            broadcastState();
            return true;
        }
        return false;
    }
    
    /**
     * Any player may call uno at any time, not just on their turn, as long as canSayUno() holds.
     */
    private boolean sayUno(final Player player){
        if (player==null||!started||!player.canSayUno()||isFinished()||paused) return false;
        player.setUnoSaid();
        for (int i=0;i<players.size();i++){
            players.get(i).onUnoSaid(player.peerId);
        }
        broadcastState();
        return true;
    }
    
    private void checkWinner(Player player){
        
        if (player.cardCount()==0){
            for (int i=0;i<players.size();i++){
                // The current seat is announced; playCard only reaches here for the current
                // player, so it is the same player.
                players.get(i).onGameWon(players.get(currentIndex).peerId);
            }
            finished = true;
            winnerIndex = currentIndex;
        }
    }
    
    /**
     * Called every tick until started: each tick deals one card, until every hand holds at least
     * seven.
     */
    private void runSetup(){
        // The draw pile is reshuffled on every setup tick, not only once.
        drawPile.shuffle();
        boolean allDealt = true;
        for (Player player: players){
            allDealt = allDealt && player.cardCount()>=7;
        }
        if (allDealt){
            // Every player has a full hand: open the discard pile and start the game
            discardPile.addCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++){
                players.get(i).onDiscardOpened(discardPile.peekTop());
            }
            for (int i=0;i<players.size();i++){
                players.get(i).onTurnChanged(players.get(currentIndex).peerId);
            }
            // Once set, play() stops calling this method and starts the turn timer.
            started = true;
        } else {
            // Deal one card per tick, round robin
            if (!paused){
                Player p = players.get(drawIndex);
                p.receiveCard(drawPile.drawCard());
                for (int i=0;i<players.size();i++) players.get(i).onCardDrawn(players.get(drawIndex).getLastCard(), p.peerId);
                drawIndex = (drawIndex+1)%players.size();
            }
        }
    }
    private void awaitColorChoice(){
        // WILD marks the colour as not yet chosen; the current player also gets a fresh timer to
        // choose.
        wildColor = Card.CardColor.WILD;
        choosingColor = true;
        players.get(currentIndex).onChooseColor();
        
        timeLeft = 1000;
        assets.audio.stopSound(sound);
    }
    
    private int nextPlayerIndex(){
        // Same arithmetic as a one-step advance, but currentIndex is left unchanged: 4 players,
        // index 0, counter-clockwise gives (0+8-1)%4=3.
        return (clockwise)?(currentIndex+1)%players.size():(currentIndex+(players.size()*2)-1)%players.size();
    }
    
    private GameState buildState(){
        // Fields are set by reference, so the snapshot shares the live pile and player list.
        state.discardPile = discardPile;
        state.players = players;
        state.currentColor = wildColor;
        return state;
    }
    
    private void broadcastState(){
        for (Player p:players) p.onRoundUpdate(buildState());
    }
    

    @Override
    public void handleMessage(final byte[] bytes) {
        // Bytes that cannot be decoded are logged and dropped.
        NetworkMessage message = NetworkMessageSerializer.fromBytes(bytes);
        if (message == null){
            Gdx.app.log(logTag,"RealTimeMessage received is null");
            return;
        } 
        Gdx.app.log(logTag,"RealTimeMessage received, ID: " + message.messageId);
        switch (message.messageId){
            case 256:{ // play card
                Player player = findPlayer(message.participantId);
                // Colour and number ordinals are range-checked before indexing the enum arrays, so
                // out-of-range values from the network are ignored.
                if (player!=null
                        && message.cardColor>=0 && message.cardColor<Card.CardColor.values().length
                        && message.cardNumber>=0 && message.cardNumber<Card.Number.values().length){
                    final Card card = player.cardAt(indexOfCard(player, Card.CardColor.values()[message.cardColor], Card.Number.values()[message.cardNumber]));
                    playCard(player, card);
                }
                break;
            }
            case 512:{ // draw card
                Player player = findPlayer(message.participantId);
                // A successful draw auto-plays the drawn card if it is legal, otherwise passes;
                // this is the same flow as drawCard() for the human player.
                if (drawCard(player)&&!playCard(player, player.getLastCard())){
                    passTurn(player);
                }
                break;
            }
            case 768:{ // choose color
                if (message.cardColor>=0 && message.cardColor<Card.CardColor.values().length){
                    chooseWildColor(findPlayer(message.participantId), Card.CardColor.values()[message.cardColor]);
                }
                break;
            }
            case 1024:{ // say uno
                sayUno(findPlayer(message.participantId));
                break;
            }
            case 1280:{ // hand over cards
                handOverCards(findPlayer(message.participantId), findPlayer(message.otherParticipantId));
                break;
            }
            // Marks a remote player ready; play() checks this flag while waitForAll holds setup.
            case 1536:{ // ready
                Player player = findPlayer(message.participantId);
                if (player != null) 
                    player.active = true;
                break;
            }
        }
    }
    @Override
    boolean playCardAt(int index) {
        return playCard(humanPlayer, humanPlayer.cardAt(index));
    }

    @Override
    boolean chooseColor(Card.CardColor color) {
        return chooseWildColor(humanPlayer, color);
    }

    @Override
    boolean claimUno(Player player) {
        return handOverCards(humanPlayer, player);
    }

    
    @Override
    public void play() {
        // Waiting for other clients
        if (waitForAll && !started){
            boolean allReady = true;
            // Starts at 1, so the player at index 0 is never waited for.
            for (int i=1; i < players.size();i++){
                allReady = allReady && players.get(i).active;
            }
            if (!allReady) return;
        }
        
        // Run Game Setup Until Game has started
        if (!started){
            runSetup();
        } else if (!paused){ //Game has started: Processing Phase:
            timeLeft--;
            // With 250 ticks left a warning sound starts; its handle is kept so turn changes can
            // stop it.
            if (timeLeft==250){
                
                sound = assets.audio.playSound(AssetLoader.timeUpSoundDescriptor);
            }
            if (timeLeft <= 0){
                // On timeout the player is made to draw, then pass. If they had already drawn,
                // drawCard is rejected but passTurn still succeeds.
                if (!choosingColor){
                    drawCard(players.get(currentIndex));
                    passTurn(players.get(currentIndex));
                } else {
                    // No colour was chosen: the turn moves on as after a choice, skipping the
                    // player who took a plus four.
                    choosingColor = false;
                    wildColor = Card.CardColor.WILD;
                    advanceTurn(discardPile.peekTop().number==Card.Number.PLUS_FOUR);
                    broadcastState();
                }
            }
        }
    }

    @Override
    public void pause() {
        // In a game that waits for all players the controller keeps running; players are only
        // notified.
        paused = !waitForAll;
        for (Player p: players){
            p.onPause();
        }
    }

    @Override
    public void resume(){
        paused = false;
        for (Player p: players){
            p.onResume();
        }
    }
    @Override
    public boolean isPaused(){
        return paused;
    }
    
    @Override
    public Player getWinner(){
        // Returns null until the round has finished with a recorded winner.
        if (isFinished()&&winnerIndex>=0&&winnerIndex<players.size()){
            return players.get(winnerIndex);
        }
        return null;
    }
    @Override
    boolean drawCard() {
        // Drawing may end the turn: the drawn card is played if legal, otherwise the turn passes.
        if (drawCard(humanPlayer)){
            if (!playCard(humanPlayer, humanPlayer.getLastCard())) passTurn(humanPlayer);
            return true;
        } else return false;
    }
    
    @Override
    boolean sayUno() {
       return sayUno(humanPlayer);
    }

    @Override
    boolean canClaimUno() {
       return false;
    }
}
