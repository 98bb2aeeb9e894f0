/*
 * Stand-in for the game service's real-time message.
 */
package com.google.android.gms.games.multiplayer.realtime;

public class a {
    private final byte[] data;

    public a(byte[] data) {
        this.data = data;
    }

    /** The message's bytes. */
    public byte[] a() {
        return data;
    }
}
