/*
 * A computer opponent that answers game callbacks by scheduling its moves on a thread pool after
 * random delays. onTurnStart schedules playTurn, which plays the first matching card, or else
 * draws a card and then plays or passes. onChooseColor schedules a pick of the color it holds
 * most, and onRoundUpdate schedules Uno claims against opponents left with one card and Uno
 * unsaid. Each action reaches the game through the registered CardRules listeners. The volatile
 * pending and idle flags are shared between callback and pool threads; they let onResume retry a
 * move a listener refused without queueing a second one while one waits.
 */
package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;
import classic.uno.ono.Utilities.CardRules;
import classic.uno.ono.Utilities.GameState;

import com.badlogic.gdx.Gdx;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ComputerPlayer extends Player {

    private static String[] botNames = new String[]{"Drogon","Rhaegar","Viserion","Balerion","Meraxes","Vhagar","Sunfyre","Nymeria"};
    private ScheduledThreadPoolExecutor scheduler;
    private GameState gameState;
    private volatile boolean drawPending = false;
    private volatile boolean idle = true;
    private volatile boolean colorPending = false;
    private volatile boolean colorIdle = true;

    public ComputerPlayer(AssetLoader assetLoader) {
        // Math.random() < 1, so the index is always inside botNames.
        super(botNames[(int)(Math.random()*botNames.length)],assetLoader);
        // Five core threads, since delayed turn, color, Uno and claim tasks can overlap.
        scheduler = new ScheduledThreadPoolExecutor(5);
        // Idle threads end after 10 s, longer than any delay below, so a bot of a finished game
        // keeps none.
        scheduler.setKeepAliveTime(10, TimeUnit.SECONDS);
        scheduler.allowCoreThreadTimeOut(true);
        // Random avatar, using the same index bound as the name.
        faceTexture = assetLoader.assetManager.get(AssetLoader.avatarDescriptors.get((int)(Math.random()*AssetLoader.avatarDescriptors.size())));
        unoMarkerTexture = assetLoader.assetManager.get(AssetLoader.claimUnoDescriptor);
    }


    // Random integer in [min, max], used as a delay in seconds.
    private int randomBetween(int min,int max){
        // For example, min 2 and max 5 give (int)(r*4) in 0..3 plus 2, so 2 to 5 inclusive.
        return ((int)((Math.random()*((max+1-min))))+min);
    }

    private void claimUno(final Player player) {
        for(final CardRules listener:listeners){
            Gdx.app.debug("Player claimed Uno",name + " to player:"+player.name);
            listener.claimUno(this,player);
        }
    }

    private void playTurn() {
        // The lookup reads gameState, so it needs onTurnStart or onRoundUpdate to have set it.
        final Card card = findPlayableCard();
        if(card!=null){
            for(final CardRules listener:listeners){
                Gdx.app.debug("Played Card CompPlayer",name+" Color:"+card.color.toString()+", Number: "+card.number.toString());
                // drawPending stays true while a listener rejects the card. onResume then
                // retries.
                drawPending = !listener.playCard(this,card);
            }
            sayUno();
        }else{
            // With no playable card it draws, then tries the card from getLastCard, which is the
            // most recent card received into the hand; if that play is refused, it passes.
            for(final CardRules listener:listeners){
                listener.drawCard(this);
                if(!listener.playCard(this,getLastCard())){
                    Gdx.app.debug("Pass by CompPlayer",name);
                    // drawPending stays true when the pass is refused, so onResume retries the
                    // whole turn.
                    drawPending = !listener.passTurn(this);
                }else{
                    sayUno();
                }
            }
        }
    }

    /**
     * Returns the first playable card in hand order, which is sorted by color then number, or
     * null.
     */
    private Card findPlayableCard(){
        Card card;
        Card playableCard = null;
        for(int i = 0;i<hand.size();i++){
            card = cardAt(i);
            // With a wild card on top, playability follows currentColor. Any card of that color or
            // any wild card qualifies, and any card at all qualifies while currentColor is itself
            // WILD.
            if((gameState.discardPile.peekTop().color == Card.CardColor.WILD)&&(card.color==gameState.currentColor || card.color == Card.CardColor.WILD || gameState.currentColor == Card.CardColor.WILD)){
                playableCard = card;
                break;
            }
            // Otherwise the top card's matches decides.
            if(gameState.discardPile.peekTop().matches(card)){
                playableCard = card;
                break;
            }
        }
        return playableCard;
    }

    private void chooseColor(){
        // Counts cards per color ordinal; ordinals 4 and above are not counted.
        int[] colorCount = new int[]{0,0,0,0};
        for(int i = 0;i<cardCount();i++){
            int x = cardAt(i).color.ordinal();
            if(x<4) {
                colorCount[x]++;
            }
            Gdx.app.debug("CardPreset_ColorSelect by CompPlayer"," Color:"+cardAt(i).color.toString()+", Number: "+cardAt(i).number.toString()+", 0 count ="+colorCount[0]+", 1 count ="+colorCount[1]+", 2 count ="+colorCount[2]+", 3 count ="+colorCount[3]);
        }
        Card.CardColor bestColor;
        // A color wins only if it is strictly greater than every later one, so ties go to the
        // later color. For example, counts {2,2,1,0} pick colors[1], and all zeros pick colors[3].
        if(colorCount[0]>colorCount[1] && colorCount[0]>colorCount[2] && colorCount[0]>colorCount[3]){
            bestColor = Card.CardColor.colors[0];
        }else if(colorCount[1]>colorCount[2] && colorCount[1]>colorCount[3]){
            bestColor = Card.CardColor.colors[1];
        }else if(colorCount[2]>colorCount[3]){
            bestColor = Card.CardColor.colors[2];
        }else{
            bestColor = Card.CardColor.colors[3];
        }
        Gdx.app.debug("ColorSelected by CompPlayer",name+" : "+bestColor.toString());
        for(final CardRules listener:listeners){
            // colorPending keeps the listener's result, and onResume repeats the pick while it is
            // true.
            colorPending = listener.chooseColor(this,bestColor);
        }
    }

    private void sayUno(){
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, so the delayed call is dropped if the hand no longer
                // qualifies by then.
                if(canSayUno()) {
                    for (final CardRules listener : listeners) {
                        Gdx.app.debug("Player said Uno", name);
                        listener.sayUno(ComputerPlayer.this);
                    }
                }
            }
        }, randomBetween(0,3), TimeUnit.SECONDS);
    }


    @Override
    public void onChooseColor() {
        // The flags are set before scheduling so onResume does not queue a second pick while this
        // one waits.
        colorPending = true;
        colorIdle = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                chooseColor();
                colorIdle = true;
            }
        }, randomBetween(2,5), TimeUnit.SECONDS);

    }

    @Override
    public void onTurnStart(GameState gameState) {
        this.gameState = gameState;
        // Set before scheduling; it clears only when a listener accepts the play or the pass.
        drawPending = true;
        // idle = false blocks onResume from scheduling another playTurn until this one finishes.
        idle = false;
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                playTurn();
                idle = true;
            }
        }, randomBetween(2,5), TimeUnit.SECONDS);
        super.onTurnStart(gameState);

    }

    @Override
    public void onResume() {
        // Retries only a turn that is still pending and not already scheduled or running, using a
        // shorter 1 to 2 second delay.
        if(drawPending && idle){
            idle = false;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    playTurn();
                    idle = true;
                }
            }, randomBetween(1,2), TimeUnit.SECONDS);
        }
        if(colorPending && colorIdle){
            colorIdle = false;
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    chooseColor();
                    colorIdle = true;
                }
            }, randomBetween(1,2), TimeUnit.SECONDS);
        }
    }

    @Override
    public void onRoundUpdate(GameState gameState){
        this.gameState = gameState;
        // Schedules one claim per opponent with one card and Uno unsaid. The claim runs 2 to 8
        // seconds later without checking again, and a later round update can schedule another
        // claim against the same player.
        for(final Player player:gameState.players){
            if(player!=ComputerPlayer.this){
                if(player.cardCount()==1 && player.canSayUno()){
                    scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            claimUno(player);
                        }
                    }, randomBetween(2,8), TimeUnit.SECONDS);
                }
            }
        }
    }
}
