/*
 * Keeps an ordered list of cards whose last element is the top, used both as a pile and as a
 * player's hand. createDeck builds and shuffles a full set. drawCard and peekTop work at the end
 * of the list, while removeAt and removeCard take cards out by position or by equality. addCard
 * plays a click sound on every insertion.
 */
package classic.uno.ono.GameElements;

import classic.uno.ono.GameHelpers.AssetLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CardDeck {
    private ArrayList<Card> cards;
    private AssetLoader assets;

    /**
     * Wraps the given list itself, so changes made through the deck are seen by whoever else holds
     * that list.
     */
    public CardDeck(ArrayList<Card> cards,AssetLoader assets){
        this.assets = assets;
        this.cards = cards;
    }

    public CardDeck(AssetLoader assets){
        this.assets = assets;
        cards = new ArrayList<>();
    }


    /**
     * Each non-wild color gets one ZERO and two of every other number except COLOR_CHANGE and
     * PLUS_FOUR, and WILD gets four of each of those two. So k non-wild colors and n numbers give
     * k*(1+2*(n-3))+8 cards.
     */
    public static ArrayList<Card> createDeck(AssetLoader assets){
        ArrayList<Card> deck = new ArrayList<>();
        Card newCard;
        for(Card.CardColor color:Card.CardColor.values()){
            if(color!=Card.CardColor.WILD){
                for(Card.Number number:Card.Number.values()){
                    if(number == Card.Number.ZERO){
                        newCard = new Card(color,number,assets);
                        deck.add(newCard);
                    }else {
                        if(number == Card.Number.COLOR_CHANGE || number == Card.Number.PLUS_FOUR){
                            continue;
                        }else {
                            newCard = new Card(color,number,assets);
                            deck.add(newCard);
                            newCard = new Card(color,number,assets);
                            deck.add(newCard);
                        }
                    }
                }
            }
            else{
                for(int i = 0;i < 4;i++){
                    newCard = new Card(color,Card.Number.COLOR_CHANGE,assets);
                    deck.add(newCard);
                }
                for(int i = 0;i < 4;i++){
                    newCard = new Card(color,Card.Number.PLUS_FOUR,assets);
                    deck.add(newCard);
                }
            }
        }
        Collections.shuffle(deck);
        return deck;
    }

    /**
     * Any index outside 0..size-1 gives null instead of throwing.
     */
    public Card cardAt(int i){
        if(i>=0 && i<cards.size()){
            return cards.get(i);
        }
        return null;
    }

    public void shuffle(){
        Collections.shuffle(cards);
    }

    boolean contains(Card card){
        return cards.contains(card);
    }

    /**
     * Gives null on an empty deck; otherwise removes and returns the last element.
     */
    public Card drawCard(){
        Card topCard = peekTop();
        if(topCard==null){
            return null;
        }
        cards.remove(cards.size() - 1);
        return topCard;
    }


    /**
     * Unlike cardAt, an out-of-range index throws from the list.
     */
    public Card removeAt(int i){
        Card removedCard = cards.get(i);
        cards.remove(i);
        return removedCard;
    }


    public void addCard(Card newCard){
        // Every add, including each dealt card, plays the click sound.
        assets.audio.playSound(AssetLoader.clickSoundDescriptor);
        cards.add(newCard);
    }

    public Card peekTop(){
        return cards.size() == 0 ? null:cards.get(cards.size()-1);
    }

    /**
     * Removes only the first equal card and ignores a card that is not present.
     */
    void removeCard(Card card){
        int i = cards.indexOf(card);
        if(i>=0) {
            cards.remove(i);
        }
    }

    public boolean isEmpty(){
        return cards.size() == 0;
    }

    // Orders by color first, then by number.
    void sortCards(){
        // Ordinals are small and non-negative, so subtraction cannot overflow. For example, same
        // color with number ordinals 2 and 5 gives -3, so the 2 sorts first.
        Collections.sort(cards,new Comparator<Card>(){
            @Override
            public int compare(Card a, Card b) {
                if(a.color.ordinal() == b.color.ordinal()){
                    return a.number.ordinal() - b.number.ordinal();
                }else{
                    return a.color.ordinal() - b.color.ordinal();
                }
            }
        });
    }


    public int size(){
        return cards.size();
    }
}
