package classic.uno.ono.Utilities;

import classic.uno.ono.GameElements.Card;
import classic.uno.ono.GameElements.Player;

public interface CardRules
{
    boolean canPlayAny(Player player);
    boolean canPlayColor(Player player, Card.CardColor color);

    boolean canPlayCard(Player player, Card card);
    boolean canChallenge(Player challenger, Player challendged);
    boolean hasUno(Player player);
    boolean mustDraw(Player player);
}
