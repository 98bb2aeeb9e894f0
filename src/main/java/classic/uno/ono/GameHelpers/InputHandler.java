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
     * Checks in priority order: the colour selector (while this player chooses), hand cards, the
     * top of the draw pile, then the uno markers. Any other touch falls through to canClaimUno.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        Vector3 vec = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(vec);
        if (controller.isHumanChoosingColor())//if I am choosing a colour and touched the selector
        {
            if (controller.colorSelector.getBoundingRectangle().contains(vec.x, vec.y))
            {
                controller.colorSelector.select((int) vec.x, (int) vec.y);
                return false;
            }
        }

        // Walks from the last card because later cards are drawn over earlier ones, so the visible
        // card wins.
        for (int i = controller.humanPlayer.cardCount() - 1; i >= 0; i--)//check whether a card in my hand was touched
        {
            if (controller.humanPlayer.cardAt(i).getBoundingRectangle().contains(vec.x, vec.y))
                return controller.playCardAt(i);
        }

        if (controller.drawPile.peekTop() != null)
            if (controller.drawPile.peekTop().getBoundingRectangle().contains(vec.x, vec.y))
                return controller.drawCard();

        for (Player p : controller.players)
        {

            if (p.canSayUno())
            {
                // These bounds come from the size and position set in
                // TableRenderer.drawUnoMarkers.
                if (p.getUnoMarkerSprite().getBoundingRectangle().contains(vec.x, vec.y))
                    return p == controller.humanPlayer ? controller.sayUno() : controller.claimUno(p);
            }
        }

        return controller.canClaimUno();
    }

    /**
     * Returns true only when the colour selector confirms the tap and the chosen colour is taken.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        boolean selectColor = false;
        Vector3 vec = new Vector3(screenX, screenY, 0);
        controller.camera.unproject(vec);
        if (controller.isHumanChoosingColor())//if I am choosing a colour
        {
            controller.colorSelector.confirmSelection((int) vec.x, (int) vec.y);
            if (controller.colorSelector.tapConfirmed && controller.chooseColor(controller.colorSelector.getSelectedColor()))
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
