/*
 * Groups the shared match data as public fields: the discard pile, the color now in play, and the
 * players.
 */
package classic.uno.ono.Utilities;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.CardDeck;
import classic.uno.ono.GameElements.Player;

import java.util.ArrayList;

public class GameState
{
    public CardDeck discardPile;
    public Card.CardColor currentColor;
    public ArrayList<Player> players;

}
