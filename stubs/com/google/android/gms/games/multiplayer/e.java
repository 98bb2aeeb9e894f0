/*
 * Stand-in for the game service's invitation listener.
 */
package com.google.android.gms.games.multiplayer;

public interface e {
    /** An invitation reached this player. */
    void a(a_2 invitation);

    /** The invitation with this id was withdrawn. */
    void a(String invitationId);
}
