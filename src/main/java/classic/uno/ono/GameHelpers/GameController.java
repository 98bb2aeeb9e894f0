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
    private int drawIndex = 0;
    private boolean hasDrawn = false;
    private int winnerIndex = -1;
    private boolean waitForAll = false;
    private GameState state;
    
    public GameController(Camera cam,ArrayList<Player> players, AssetLoader screens, boolean waitForAllPlayers) {
        
        super(cam,players,screens);
        this.waitForAll = waitForAllPlayers;
        for (final Player player : players){
            player.addListener(new CardRules() {
                @Override
                public boolean canPlayAny(final Player player){
                    return GameController.this.drawCard(player);
                }
                
                @Override
                public boolean canPlayColor(final Player player,Card.CardColor color) {
                    return GameController.this.chooseWildColor(player,color);
                }
                
                @Override
                public boolean canPlayCard(final Player player,final Card card) {
                    return GameController.this.playCard(player,card);
                }
                
                @Override
                public boolean canChallenge(final Player player,final Player target) {
                    return GameController.this.handOverCards(player, target);
                }
                
                @Override
                public boolean hasUno(final Player player) {
                    return GameController.this.passTurn(player);
                }
                
                @Override
                public boolean mustDraw(final Player player) {
                    return GameController.this.sayUno(player);
                }
            });
        }
        this.state = new GameState();
    }
    
    private void advanceTurn(boolean force){
        if (enabled)
            currentIndex = (currentIndex+((!force)?1:2))%players.size();
        else currentIndex = (currentIndex+(players.size()*2) - ((!force)?1:2))%players.size();
        players.get(currentIndex).onRoundStart(buildState());
        for (int i=0;i<players.size();i++){
            players.get(i).onPlayerEvent(players.get(currentIndex).peerId);
        }
        hasDrawn = false;
        timeLeft = 1000;
        assets.screens.stopSound(sound);
    }
    
    private boolean chooseWildColor(final Player player, Card.CardColor color){
        if (player==null||players.indexOf(player)!=currentIndex||!hasPlayed||!turnActive||isFinished()||paused){
            return false;
        }
        turnActive = false;
        wildColor = color;
        for (int i=0;i<players.size();i++){
            players.get(i).onColorSelected(wildColor);
        }
        advanceTurn(discardPile.peekTop().number==Card.Number.PLUS_FOUR);
        broadcastState();
        return true;
    }
    private boolean playCard(final Player player,final Card card){
        if (player==null||card==null||players.indexOf(player)!=currentIndex||turnActive||!player.hasCard(card)||!hasPlayed||isFinished()||paused){
            
            Gdx.app.debug(logTag,"PlayingCard: Can't Play Card");
            return false;
        }
        Gdx.app.debug(logTag,"PlayingCard: " + player.name+card.color.toString()+card.number.toString());
        if (!canPlay(card)){
            Gdx.app.debug(logTag,"PlayingCard: Invalid Card");
            return false;
        }
        
        discardPile.addCard(card);
        player.removeCard(card);
        for (int i=0;i<players.size();i++){
            players.get(i).onCardPassed(discardPile.peekTop(),player.peerId);
        }
        checkWinner(player);
        applyCardEffect(card);
        return true;    
    }
    private boolean handOverCards(final Player player,final Player target){
        if (player==null||target==null||!hasPlayed||player==target||!target.canSayUno()||isFinished()||paused) return false;
        target.receiveCard(drawPile.drawCard());
        for (int i=0;i<players.size();i++){
            players.get(i).onCardPlayedTo(target.getLastCard(), target.peerId);
        }
        target.receiveCard(drawPile.drawCard());
        for (int i=0;i<players.size();i++){
            players.get(i).onCardPlayedTo(target.getLastCard(), target.peerId);
        }
        refillDrawPile();
        broadcastState();
        return true;
    }
    
    private void applyCardEffect(final Card c){
        if (c.number == Card.Number.SKIP){
            advanceTurn(true);
        } else if (c.number == Card.Number.REVERSE){
            if (players.size()>2){
                enabled = !enabled;
                advanceTurn(false);
                
            } else advanceTurn(true);
            
        } else if (c.number == Card.Number.PLUS_TWO){
            Player nextPlayer = players.get(nextPlayerIndex());
            nextPlayer.receiveCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++){
                players.get(i).onCardPlayedTo(nextPlayer.getLastCard(), nextPlayer.peerId);
            }
            nextPlayer.receiveCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++){
                players.get(i).onCardPlayedTo(nextPlayer.getLastCard(), nextPlayer.peerId);
            }
            advanceTurn(true);
            refillDrawPile();
        } else if (c.number == Card.Number.COLOR_CHANGE){
            awaitColorChoice();
        } else if (c.number == Card.Number.PLUS_FOUR){
            Player nextPlayer = players.get(nextPlayerIndex());
            for (int i=0;i<4;i++){
                nextPlayer.receiveCard(drawPile.drawCard());
                 for (int j=0;j<players.size();j++){
                    players.get(j).onCardPlayedTo(nextPlayer.getLastCard(), nextPlayer.peerId);
                }
            }
            refillDrawPile();
            awaitColorChoice();
        } else advanceTurn(false);
    }
    private boolean drawCard(final Player player){
        if (players.indexOf(player)==currentIndex&&hasPlayed&&!hasDrawn&&!turnActive&&!isFinished()&&!paused){
            player.receiveCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++) players.get(i).onCardPlayedTo(player.getLastCard(), player.peerId);
            hasDrawn = true;
            refillDrawPile();
            broadcastState();
            return true;
        }
        return false;
    }
    private boolean passTurn(final Player player){
        if (players.indexOf(player)==currentIndex&&hasPlayed&&hasDrawn&&!turnActive&&!isFinished()&&!paused) {
            advanceTurn(false);
            broadcastState();
            return true;
        }
        return false;
    }
    
    private boolean sayUno(final Player player){
        if (player==null||!hasPlayed||!player.canSayUno()||isFinished()||paused) return false;
        player.resetTurn();
        for (int i=0;i<players.size();i++){
            players.get(i).onNotice(player.peerId);
        }
        broadcastState();
        return true;
    }
    
    private void checkWinner(Player player){
        
        if (player.cardCount()==0){
            for (int i=0;i<players.size();i++){
                players.get(i).onStatusMessage(players.get(currentIndex).peerId);
            }
            finished = true;
            winnerIndex = currentIndex;
        }
    }
    
    private void runSetup(){
        drawPile.shuffle();
        boolean processing = true;
        for (Player player: players){
            processing = processing && player.cardCount()>=7;
        }
        if (processing){
            // Every player has a full hand: open the discard pile and start the game
            discardPile.addCard(drawPile.drawCard());
            for (int i=0;i<players.size();i++){
                players.get(i).onCardPlayed(discardPile.peekTop());
            }
            for (int i=0;i<players.size();i++){
                players.get(i).onPlayerEvent(players.get(currentIndex).peerId);
            }
            hasPlayed = true;
        } else {
            // Deal one card per tick, round robin
            if (!paused){
                Player p = players.get(drawIndex);
                p.receiveCard(drawPile.drawCard());
                for (int i=0;i<players.size();i++) players.get(i).onCardPlayedTo(players.get(drawIndex).getLastCard(), p.peerId);
                drawIndex = (drawIndex+1)%players.size();
            }
        }
    }
    private void awaitColorChoice(){
        wildColor = Card.CardColor.WILD;
        turnActive = true;
        players.get(currentIndex).onTurnStart();
        
        timeLeft = 1000;
        assets.screens.stopSound(sound);
    }
    
    private int nextPlayerIndex(){
        return (enabled)?(currentIndex+1)%players.size():(currentIndex+(players.size()*2)-1)%players.size();
    }
    
    private GameState buildState(){
        state.table = discardPile;
        state.players = players;
        state.currentColor = wildColor;
        return state;
    }
    
    private void broadcastState(){
        for (Player p:players) p.onRoundUpdate(buildState());
    }
    

    @Override
    public void loadState(final byte[] bytes) {
        NetworkMessage message = NetworkMessageSerializer.fromBytes(bytes);
        if (message == null){
            Gdx.app.log(logTag,"RealTimeMessage received is null");
            return;
        } 
        Gdx.app.log(logTag,"RealTimeMessage received, ID: " + message.messageId);
        switch (message.messageId){
            case 256:{ // play card
                Player player = findPlayer(message.participantId);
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
            case 1536:{ // ready
                Player player = findPlayer(message.participantId);
                if (player != null) 
                    player.active = true;
                break;
            }
        }
    }
    @Override
    boolean canPlayAt(int index) {
        return playCard(humanPlayer, humanPlayer.cardAt(index));
    }

    @Override
    boolean canAcceptColor(Card.CardColor color) {
        return chooseWildColor(humanPlayer, color);
    }

    @Override
    boolean isValidTarget(Player player) {
        return handOverCards(humanPlayer, player);
    }

    
    @Override
    public void play() {
        // Waiting for other clients
        if (waitForAll && !hasPlayed){
            boolean processing = true;
            for (int i=1; i < players.size();i++){
                processing = processing && players.get(i).active;
            }
            if (!processing) return;
        }
        
        // Run Game Setup Until Game has started
        if (!hasPlayed){
            runSetup();
        } else if (!paused){ //Game has started: Processing Phase:
            timeLeft--;
            if (timeLeft==250){
                
                sound = assets.screens.playSound(AssetLoader.timeUpSoundDescriptor);
            }
            if (timeLeft <= 0){
                if (!turnActive){
                    drawCard(players.get(currentIndex));
                    passTurn(players.get(currentIndex));
                } else {
                    // No colour was chosen: the turn moves on as after a choice, skipping the
                    // player who took a plus four.
                    turnActive = false;
                    wildColor = Card.CardColor.WILD;
                    advanceTurn(discardPile.peekTop().number==Card.Number.PLUS_FOUR);
                    broadcastState();
                }
            }
        }
    }

    @Override
    public void start() {
        paused = !waitForAll;
        for (Player p: players){
            p.onGameOver();
        }
    }

    @Override
    public void endTurn(){
        paused = false;
        for (Player p: players){
            p.onTurnEnd();
        }
    }
    @Override
    public boolean canAct(){
        return paused;
    }
    
    @Override
    public Player getNextPlayer(){
        if (isFinished()&&winnerIndex>=0&&winnerIndex<players.size()){
            return players.get(winnerIndex);
        }
        return null;
    }
    @Override
    boolean hasCards() {
        if (drawCard(humanPlayer)){
            if (!playCard(humanPlayer, humanPlayer.getLastCard())) passTurn(humanPlayer);
            return true;
        } else return false;
    }
    
    @Override
    boolean canSayUno() {
       return sayUno(humanPlayer);
    }

    @Override
    boolean canClaimUno() {
       return false;
    }
}
