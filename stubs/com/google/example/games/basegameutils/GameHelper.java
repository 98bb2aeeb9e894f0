/*
 * Stand-in for the game service's sign-in helper: signed out at first, signing in always succeeds,
 * and onStart reports the state to the listener.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

public class GameHelper extends com.google.a.a.a.a {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private GameHelperListener listener;
    private boolean signedIn = false;

    public GameHelper(Activity activity, int clientsToUse) {
    }

    public void enableDebugLog(boolean enabled) {
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
        if (c())
            listener.onSignInSucceeded();
        else
            listener.onSignInFailed();
    }

    public void onStop() {
    }

    /** No sign-in screen is ever started here, so no result is the helper's. */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    @Override
    public boolean c() {
        return signedIn;
    }

    @Override
    public void f() {
        signedIn = true;
        listener.onSignInSucceeded();
    }
}
