/*
 * Stand-in for the game service's player: the signed-in client's id and display name. There are
 * no player images here.
 */
package com.google.android.gms.games;

import android.net.Uri;

public class f_2 {
    private final String playerId;
    private final String displayName;

    f_2(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    /** The player id. */
    public String c() {
        return playerId;
    }

    /** The display name. */
    public String e() {
        return displayName;
    }

    /** The icon image; none here. */
    public Uri g() {
        return null;
    }
}
