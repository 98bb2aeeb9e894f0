/*
 * Bridges the game's PlatformServices calls to the Android activity and the games client. It
 * starts activities with request codes 10000 (createNewGame), 10001 (showGameRequests) and 10002
 * (showWaitingRoom) and routes their results through onActivityResult. Every room configuration is
 * built around the one PlayGamesListener created with this resolver. roomId, invitationId, selfId
 * and participants are package-visible and never get a non-null value in this class, yet
 * sendMessage, leaveRoom, acceptInvitation() and startGame read them. The screen is kept on while
 * creating or joining a room and allowed to sleep again in leaveRoom.
 */
package classic.uno.ono.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import classic.uno.ono.AndroidLauncher;
import classic.uno.ono.GameElements.NetworkPlayer;
import classic.uno.ono.GameElements.Player;
import classic.uno.ono.Utilities.AdsListener;
import classic.uno.ono.Utilities.PlatformServices;
import classic.uno.ono.Utilities.Sharer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.c_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.e;

import java.util.ArrayList;

public class GamesActionsResolver implements PlatformServices {

    private AndroidLauncher launcher;
    private BannerAds bannerAds;
    /**
     * Every games call goes through apiClient.b(), and apiClient.c() is the same check that
     * isSignedIn returns.
     */
    private com.google.a.a.a.a apiClient;

    /**
     * handleStartMessage sets this just before it force-finishes the waiting room. The 10002 result
     * then starts the game whatever result code the finished activity reports. The flag is cleared
     * once used.
     */
    private boolean finishingWaitingRoom = false;

    private final String logTag = "ActionsResolverHelper";
    /**
     * One object fills all three listener slots of each configuration, cast to each type, and is
     * given this resolver when it is constructed.
     */
    private PlayGamesListener roomListener;

    /**
     * Of these four fields, this class only ever sets roomId and invitationId, and only to null;
     * until they are set, sendMessage sends nothing and startGame does nothing.
     */
    String roomId = null;
    String invitationId = null;
    String selfId = null;
    ArrayList<f> participants = null;
    public ScreenshotSharer sharer;

    public GamesActionsResolver(AndroidLauncher launcher, com.google.a.a.a.a _apiClient, BannerAds bannerAds, ScreenshotSharer sharer) {
        this.launcher = launcher;
        apiClient = _apiClient;
        roomListener = new PlayGamesListener(launcher,_apiClient,this);
        this.bannerAds = bannerAds;
        this.sharer = sharer;
    }

    /**
     * Copies the drawable's bitmap into a new RGBA8888 texture by binding its GL handle and
     * uploading level 0 with texImage2D, then unbinds it. The cast means any drawable other than a
     * BitmapDrawable throws ClassCastException, and a null bitmap gives a null texture. Because it
     * makes GL calls, it must run on the render thread, which is why loadAvatar posts it.
     */
    private Texture toTexture(Drawable drawable)
    {
        Texture texture = null;
        Bitmap bitmap =((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null)
        {
            texture = new Texture(bitmap.getWidth(), bitmap.getHeight(), Pixmap.Format.RGBA8888);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.getTextureObjectHandle());

            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // The pixels are already on the GPU, so the bitmap is recycled; the source drawable
            // cannot be drawn after this.
            bitmap.recycle();

        }

        return texture;
    }

    /**
     * Handles request 10000. Any response other than RESULT_OK is only logged. Otherwise the
     * configuration is built as in startQuickGame, plus the invitees. Auto-match criteria are
     * added only when either bound is above zero: extras of 1 and 3 give e.a(1, 3, 0), while two
     * zeros add none.
     */
    private void onSelectPlayersResult(int response, Intent data) {
        if (response != Activity.RESULT_OK) {
            Log.w(logTag, "*** select players UI cancelled, " + response);
            return;
        }

        Log.d(logTag, "Select players UI succeeded.");

        // get the invitee list
        ArrayList<String> invitees = data.getStringArrayListExtra("players");
        Log.d(logTag, "Invitee count: " + invitees.size());

        // get the automatch criteria
        Bundle autoMatchCriteria = null;
        int minAutoMatchPlayers = data.getIntExtra("min_automatch_players", 0);
        int maxAutoMatchPlayers = data.getIntExtra("max_automatch_players", 0);
        if (minAutoMatchPlayers > 0 || maxAutoMatchPlayers > 0) {
            autoMatchCriteria = e.a(
                    minAutoMatchPlayers, maxAutoMatchPlayers, 0);
            Log.d(logTag, "Automatch criteria: " + autoMatchCriteria);
        }

        // create the room
        Log.d(logTag, "Creating room...");
        e.a rtmConfigBuilder = e.a(this.roomListener);
        rtmConfigBuilder.a(invitees);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) this.roomListener);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) this.roomListener);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.a(autoMatchCriteria);
        }
        // The spinner is shown again here because onActivityResult hid it just before this method
        // ran.
        launcher.game.showSpinner();
        keepScreenOn();
        c_2.k.a(apiClient.b(), rtmConfigBuilder.a());
        Log.d(logTag, "Room created, waiting for it to be ready...");
    }

    /**
     * Registers a callback for imgUri with ImageManager. Only when the callback's boolean is true
     * is the texture built, and that happens inside Gdx.app.postRunnable because toTexture needs
     * the render thread.
     */
    private void loadAvatar(final Player player, final Uri imgUri)
    {
        ImageManager mgr = ImageManager.a(launcher);
        mgr.a(new ImageManager.a() {
            @Override
            public void a(Uri uri, final Drawable drawable, boolean b) {
                if(b)
                {
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            player.setFaceTexture(toTexture(drawable));
                        }
                    });

                }

            }
        }, imgUri);
    }

    // Joins the room of the given invitation.
    private void acceptInvitation(String inviteId) {
        // A null id does nothing, so registerInvitationListener can pass apiClient.e() unchecked.
        if (inviteId != null) {
            e.a rtmConfigBuilder = e.a(roomListener);
            rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) roomListener);
            rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) roomListener);
            rtmConfigBuilder.a(inviteId);
            c_2.k.b(apiClient.b(), rtmConfigBuilder.a());
            keepScreenOn();
            launcher.game.showSpinner();
        }
    }

    /**
     * This changes the activity window, so callers that may not be on the UI thread, such as
     * startQuickGame and acceptInvitation(), wrap it in runOnUiThread.
     */
    private void keepScreenOn() {
            launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /*
     * Leaves the current room, if any, and lets the screen sleep again.
     */
    private void leaveRoom() {

        Log.d(logTag, "Leaving room.");
        // The screen may sleep again even when there is no room to leave.
        allowScreenSleep();
        if (roomId != null) {
            // roomId is only cleared when apiClient.c() is true; otherwise it keeps its value.
            if(apiClient.c())
            {
                try {
                    c_2.k.a(apiClient.b(), roomListener, roomId);
                    launcher.game.showSpinner();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Cleared even when the leave call threw, so sendMessage stops sending to this room.
                roomId = null;
            }

        }
    }

    public void onPause() {
    }

       @Override
    public void startQuickGame(int opponents) {
        // The same value is used as both bounds; for example, 3 opponents give e.a(3, 3, 0).
        Bundle autoMatchCriteria = e.a(opponents, opponents, 0);
        e.a rtmConfigBuilder = e.a(this.roomListener);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.b) this.roomListener);
        rtmConfigBuilder.a((com.google.android.gms.games.multiplayer.realtime.f) this.roomListener);
        if (autoMatchCriteria != null) {
            rtmConfigBuilder.a(autoMatchCriteria);
        }

        // The spinner is toggled on the calling thread, while the window flag is set through
        // runOnUiThread.
        launcher.game.showSpinner();
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                keepScreenOn();
            }
        });

        c_2.k.a(apiClient.b(), rtmConfigBuilder.a());
    }

    public void onActivityResult(int request, int response, Intent data) {

        // Dispatches on the request codes this class starts activities with. The spinner is hidden
        // first for every result, including request codes the switch does not match.
        launcher.game.hideSpinner();

        switch (request) {
            case 10000:
                // we got the result from the "select players" UI -- ready to create the room
                onSelectPlayersResult(response, data);
                break;
            case 10001:
                // we got the result from the "select invitation" UI (invitation inbox). We're
                // ready to accept the selected invitation:
                if (response != Activity.RESULT_OK) {
                    // user canceled
                    Log.w(logTag, "*** invitation inbox UI cancelled, " + response);
                    return;
                }

                Log.d(logTag, "Invitation inbox UI succeeded.");
                a_2 inv = data.getExtras().getParcelable(
                        "invitation");

                // accept invitation
                if (inv != null) {
                    acceptInvitation(inv.c());
                }
                break;
            case 10002:
                // we got the result from the "waiting room" UI.
                if (finishingWaitingRoom || response == Activity.RESULT_OK  ) {	// ready to start playing
                    // The flag is cleared before startGame, so a later waiting-room result is
                    // judged only by its own response code.
                    finishingWaitingRoom = false;
                    Log.d(logTag, "Starting game (waiting room returned OK).");
                    startGame();
                }
                else if (response == 10005)
                {
                    //player left the room, close room
                    leaveRoom();

                }
                else if (response == Activity.RESULT_CANCELED)
                {
                    // Waiting room was dismissed with the back button: leave the room.
                    leaveRoom();


                }


                // Responses other than OK, 10005 and RESULT_CANCELED change nothing, so the player
                // stays in the room with the screen kept on.
                break;
        }
    }

    /**
     * Starts the activity returned by c_2.k.a under request 10002, whose result onActivityResult
     * handles; minPlayersToStart is passed through unchanged.
     */
    void showWaitingRoom(com.google.android.gms.games.multiplayer.realtime.d room, int minPlayersToStart)
    {
        Intent i = c_2.k.a(apiClient.b(), room, minPlayersToStart);

        // show waiting room UI
        launcher.startActivityForResult(i, 10002);
    }

    /**
     * Toast.show needs a thread with a Looper, normally the UI thread.
     */
    void showToast(String message)
    {
        Toast.makeText(launcher.getContext(),message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void sendMessage(String id, byte[] message)
    {

        // Nothing is sent when id or roomId is null, so messages sent after leaveRoom has cleared
        // roomId are dropped silently.
        if(id != null  )
        {
            if(roomId != null)
            {
                Log.d(logTag, "Message send to participant:" + id);

                // reliable message to the given participant in the room
                c_2.k.a(apiClient.b(),null, message, roomId,id);

            }
        }

    }

    public void onSignedOut() {
    }
    /**
     * Registers roomListener through c_2.i.a, then passes apiClient.e() to
     * acceptInvitation(String), which ignores null, and finally hides the spinner.
     */
    public void registerInvitationListener() {
        c_2.i.a(apiClient.b(), roomListener);

        // accept a pending invitation, if any
        acceptInvitation(apiClient.e());
        launcher.game.hideSpinner();

    }
    public void onSignInFailed() {
        // Only hides the spinner; no new sign-in attempt is made.
        launcher.game.hideSpinner();
    }
    @Override
    public boolean isSignedIn()
    {
        return apiClient.c();
    }

    @Override
    public void signIn() {
        // In this class the spinner is hidden only by onActivityResult, registerInvitationListener
        // and onSignInFailed; apiClient.f() runs on the UI thread.
        launcher.game.showSpinner();
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apiClient.f();
            }
        });

    }

    @Override
    public void createNewGame() {

        // opens the select players UI
        Intent intent = c_2.k.a(apiClient.b(), 1, 5);
        launcher.startActivityForResult(intent, 10000);
        launcher.game.showSpinner();
    }

    @Override
    public void acceptInvitation() {
        // Uses the stored invitationId instead of a parameter. It is cleared before c_2.k.b runs,
        // so a second call sees null.
        Log.d(logTag, "Accepting invitation: " + invitationId);
        e.a rtmConfigBuilder = e.a(roomListener);
        rtmConfigBuilder.a(invitationId)
                .a((com.google.android.gms.games.multiplayer.realtime.b) roomListener)
                .a((com.google.android.gms.games.multiplayer.realtime.f) roomListener);
        launcher.game.showSpinner();
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                keepScreenOn();

            }
        });

        invitationId = null;

        c_2.k.b(apiClient.b(), rtmConfigBuilder.a());

    }

	  @Override
	  public void handleStartMessage() {
        // finishActivity ends the activity started under request 10002, which sends that request's
        // result to onActivityResult, where this flag starts the game.
        finishingWaitingRoom = true;
        launcher.finishActivity(10002);
    }

    @Override
    public String getPlayerId() {

        // Returns an empty string rather than null both when apiClient.c() is false and when
        // c_2.l.b returns null.
        if (!apiClient.c()) {
            return "";
        }
        f_2 p = c_2.l.b(apiClient.b());
        return p == null ? "" : p.c();
    }

    @Override
    public void showGameRequests() {

        // The chosen result returns as request 10001, and onActivityResult then accepts the
        // selected invitation.
        Intent intent = c_2.i.a(apiClient.b());
        launcher.game.showSpinner();
        launcher.startActivityForResult(intent,10001);
        
    }

    public BannerAds getBannerAds() {
        return bannerAds;
    }

    @Override
    public Sharer getSharer() {

        return sharer;
    }


    @Override
    public void disconnect() {

        // leaveRoom changes window flags, so it runs on the UI thread.
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });
    }

    @Override
    public void rateOnStore() {
        launcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A market: URI for this package; when no activity can handle it, a toast is shown
                // in place of the exception.
                Uri uri = Uri.parse("market://details?id=" + launcher.getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    launcher.startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(launcher, " unable to find market app", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    void allowScreenSleep() {
        // Counterpart of keepScreenOn, called by leaveRoom before any room check.
        launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Start the gameplay phase of the game.
     */
    void startGame() {

        // Does nothing until participants is set. The list starts with the local player, followed
        // by the others rotated so that those listed after the local player come before those
        // listed before it. For participants [A, me, B, C] this gives [me, B, C, A] with isFirst
        // false; with me at index 0 it gives [me, B, C] with isFirst true. If selfId matches no
        // participant, every participant goes to p1 and isFirst stays false.
        if(participants != null)
        {

            final ArrayList<Player> players = new ArrayList<Player>();
            ArrayList<Player> p1 = new ArrayList<Player>();
            ArrayList<Player> p2 = new ArrayList<Player>();
            boolean first = false;
            boolean before = false;

            // The local player is a plain Player; every other participant becomes a NetworkPlayer
            // that gets init() before its avatar is requested.
            players.add(new Player(c_2.l.b(apiClient.b()).e(), selfId, launcher.game.assets));
            loadAvatar(players.get(0),c_2.l.b(apiClient.b()).g());
            for(int j = 0; j < participants.size(); j  =j+1)
            {
                if(!participants.get(j).i().equals(selfId))
                {

                    // players after me are listed first, then those before me
                    NetworkPlayer player = new NetworkPlayer(participants.get(j).f(), launcher.game.assets,participants.get(j).i());
                    player.init();
                    loadAvatar(player, participants.get(j).g());
                    if (before) {

                        p2.add(player);
                    } else {
                        p1.add(player);
                    }
                }
                else {

                    first = (j == 0);
                    before = true;
                }

            }
            players.addAll(p2);
            players.addAll(p1);
            final boolean isFirst = first;
            // onPlayers runs on the render thread, and isFirst reaches it as its isHost argument.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    launcher.game.onPlayers(players,isFirst);
                }
            });

        }
    }

    @Override
    public AdsListener getAds() {
        // The same BannerAds object serves as the AdsListener.
        return getBannerAds();
    }


}
