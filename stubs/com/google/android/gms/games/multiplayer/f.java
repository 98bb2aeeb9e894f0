/*
 * Stand-in for the game service's room participant: one client in one room, with the listeners
 * that its room configuration named.
 */
package com.google.android.gms.games.multiplayer;

import android.net.Uri;

import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.g;

public class f {
    private final String participantId;
    private final String displayName;
    public final String playerId;
    public final g roomListener;
    public final b messageListener;
    public final com.google.android.gms.games.multiplayer.realtime.f statusListener;

    public f(String participantId, String playerId, String displayName, g roomListener, b messageListener,
             com.google.android.gms.games.multiplayer.realtime.f statusListener) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.roomListener = roomListener;
        this.messageListener = messageListener;
        this.statusListener = statusListener;
    }

    /** The display name. */
    public String f() {
        return displayName;
    }

    /** The icon image; none here. */
    public Uri g() {
        return null;
    }

    /** The participant id. */
    public String i() {
        return participantId;
    }
}
