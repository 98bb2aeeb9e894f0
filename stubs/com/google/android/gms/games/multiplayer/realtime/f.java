/*
 * Stand-in for the game service's room status listener.
 */
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public interface f {
    /** The room is connecting. */
    void a(d room);

    /** The room is auto-matching. */
    void b(d room);

    /** This client is connected to the room. */
    void c(d room);

    /** This client lost its connection to the room. */
    void d(d room);

    /** A peer-to-peer link opened. */
    void b(String participantId);

    /** A peer-to-peer link closed. */
    void c(String participantId);

    /** Peers were invited. */
    void a(d room, List<String> participantIds);

    /** Peers declined. */
    void b(d room, List<String> participantIds);

    /** Peers joined. */
    void c(d room, List<String> participantIds);

    /** Peers left. */
    void d(d room, List<String> participantIds);

    /** Peers connected. */
    void e(d room, List<String> participantIds);

    /** Peers disconnected. */
    void f(d room, List<String> participantIds);
}
