/*
 * Declares the player actions a rules implementation decides on, from drawing and playing cards to
 * choosing a color, passing, and saying or claiming Uno, each answering with a boolean.
 */
package classic.uno.ono.Utilities;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.Player;

public interface CardRules
{
    boolean drawCard(Player player);
    boolean chooseColor(Player player, Card.CardColor color);

    boolean playCard(Player player, Card card);
    boolean claimUno(Player challenger, Player target);
    boolean passTurn(Player player);
    boolean sayUno(Player player);
}
