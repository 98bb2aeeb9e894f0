/*
 * Stand-in for the game service's room listener. A status of 0 is success.
 */
package com.google.android.gms.games.multiplayer.realtime;

public interface g {
    /** Left the room. */
    void a(int status, String roomId);

    /** The room was created. */
    void a(int status, d room);

    /** The room was joined. */
    void b(int status, d room);

    /** Every participant of the room is connected. */
    void c(int status, d room);
}
