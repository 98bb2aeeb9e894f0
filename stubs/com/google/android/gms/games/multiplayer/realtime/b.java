/*
 * Stand-in for the game service's real-time message listener.
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface b {
    void a(a message);
}
