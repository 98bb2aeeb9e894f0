/*
 * Stand-in for the sign-in client that the game service takes. Each client is one player of the
 * in-process game service in com.google.android.gms.games, with its own player id and display name.
 */
package com.google.a.a.a;

import com.google.android.gms.games.c_2;

public abstract class a {
    private static int clients = 0;

    public final String playerId;
    public final String displayName;

    protected a() {
        clients++;
        playerId = "player" + clients;
        displayName = "Player " + clients;
    }

    /** The client that the game service takes. */
    public a b() {
        return this;
    }

    /** Whether this client is signed in. */
    public abstract boolean c();

    /** The id of an invitation that the game service holds for this player, or null. */
    public String e() {
        return c_2.i.pendingFor(playerId);
    }

    /** Signs in. */
    public abstract void f();
}
