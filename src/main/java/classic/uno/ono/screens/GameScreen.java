/*
 * Base class for libGDX screens. It supplies empty callbacks for invitations, player lists,
 * messages and departed peers, input handlers that consume no event, and a shared spinner and
 * dimming overlay. Subclasses put the overlay and spinner on their stage through createOverlay and
 * createSpinner. showSpinner and hideSpinner do nothing until both images exist. transitionTo
 * records the next screen in currentScreen; nextScreen is never assigned here, so getNextScreen
 * returns null.
 */
package classic.uno.ono.screens;

import classic.uno.ono.GameElements.Player;
import classic.uno.ono.GameHelpers.AssetLoader;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.ArrayList;

public abstract class GameScreen extends ScreenAdapter implements InputProcessor {

    public AssetLoader context;
    public I18NBundle bundle;
    public boolean paused = false;
    public boolean active = true;
    private Image spinner;
    private Image overlay;
    private Screen currentScreen = null;
    private Screen nextScreen = null;

    private void setCurrentScreen(Screen currentScreen) {
        this.currentScreen = currentScreen;
    }
    public Screen getCurrentScreen()
    {
        return currentScreen;
    }
    /**
     * Hides banners, stops all audio, sets active back to true and only stores the screen; this
     * method performs no screen switch itself.
     */
    void transitionTo(Screen screen)
    {
        context.gameContext.getAds().hideBanners();
        context.audio.stopAll();
        active = true;
        setCurrentScreen(screen);
    }
    public void onInvitationReceived(String from)
    {

    }

    public void onPlayers(ArrayList<Player> players, boolean isHost)
    {


    }
    public void onMessageBytes(byte[] data)
    {


    }
    public Screen getNextScreen() {
        return nextScreen;
    }

    public void onPeerLeft(String s)
    {

    }
    /**
     * Both images must already exist, meaning createSpinner and createOverlay have run; calls made
     * before that are ignored.
     */
    public void showSpinner()
    {
        if(spinner != null && overlay != null)
        {
            spinner.setVisible(true);
            overlay.setVisible(true);
        }

    }
    public void hideSpinner()
    {
        if(spinner != null && overlay != null)
        {
            spinner.setVisible(false);
            overlay.setVisible(false);
        }

    }
    public void onInvitationRemoved()
    {

    }
    /**
     * Built once. The 50x50 image at (375,225) with its origin at its centre rotates about
     * (400,250). Each act call adds 2 degrees modulo 360, and returning false keeps the action
     * running for as long as the image exists.
     */
    Image createSpinner()
    {
        if (spinner == null)
        {
            spinner = new Image(context.assetManager.get(AssetLoader.loadingDescriptor));
            spinner.setSize(50,50);
            spinner.setPosition(375,225);
            spinner.setOrigin(spinner.getWidth() / 2, spinner.getHeight() / 2);
            spinner.addAction(new Action()
            {
                @Override
                public boolean act(float delta) {
                    spinner.setRotation((spinner.getRotation()+2) % 360);
                    return false;
                }
            });
            spinner.setVisible(false);
        }



        return spinner;
    }

    /**
     * Built once, hidden, and sized to cover the whole 800x480 stage; showSpinner and hideSpinner
     * toggle it together with the spinner.
     */
    Image createOverlay()
    {
        if(overlay == null)
        {
            overlay = new Image(context.assetManager.get(AssetLoader.gradationDescriptor));
            overlay.setSize(800,480);
            overlay.setPosition(0,0);
            overlay.setVisible(false);
        }

        return overlay;
    }

    /**
     * Every InputProcessor method here returns false, so a subclass consumes input only by
     * overriding these or by routing input elsewhere.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
