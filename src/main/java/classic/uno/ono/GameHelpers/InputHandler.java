package classic.uno.ono.GameHelpers;

import classic.uno.ono.GameElements.Player;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;

/**
 * Maps touches to controller actions. Keys, drags, mouse moves and scrolling are ignored.
 */
public class InputHandler implements InputProcessor
{
    private PlayerBase controller;

    public InputHandler(PlayerBase controller)
    {
        this.controller = controller;
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    /**
     * Checks in priority order: the table (only on this player's turn), hand cards, the top of the
     * draw pile, then the uno markers. Any other touch falls through to canClaimUno.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        Vector3 vec = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(vec);
        if (controller.isCurrentTurn())//if it is my turn and the card table rectangle has been touched
        {
            if (controller.table.getBoundingRectangle().contains(vec.x, vec.y))
            {
                controller.table.select((int) vec.x, (int) vec.y);
                return false;
            }
        }

        // Walks from the last card because later cards are drawn over earlier ones, so the visible
        // card wins.
        for (int i = controller.humanPlayer.cardCount() - 1; i >= 0; i--)//check whether a card in my hand was touched
        {
            if (controller.humanPlayer.cardAt(i).getBoundingRectangle().contains(vec.x, vec.y))
                return controller.canPlayAt(i);
        }

        if (controller.drawPile.peekTop() != null)
            if (controller.drawPile.peekTop().getBoundingRectangle().contains(vec.x, vec.y))
                return controller.hasCards();

        for (Player p : controller.players)
        {

            if (p.canSayUno())
            {
                // These bounds come from the size and position set in
                // TableRenderer.drawActiveIndicators.
                if (p.getCardBackSprite().getBoundingRectangle().contains(vec.x, vec.y))
                    return p == controller.humanPlayer ? controller.canSayUno() : controller.isValidTarget(p);
            }
        }

        return controller.canClaimUno();
    }

    /**
     * Returns true only when the table reports a release and the selected card can be played.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        boolean selectColor = false;
        Vector3 vec = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(vec);
        if (controller.isCurrentTurn())//if it is my turn
        {
            controller.table.confirmSelection((int) vec.x, (int) vec.y);
            if (controller.table.tapConfirmed && controller.canAcceptColor(controller.table.getSelectedColor()))
                selectColor = true;
        }
        return selectColor;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }
}
