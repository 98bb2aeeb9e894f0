/*
 * Stand-in for the game service's room configuration and its builder.
 */
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Configuration the in-process room service reads to create or join a room, gathered by the
 * builder and fixed by a().
 */
public class e {
    public final g roomListener;
    public final b messageListener;
    public final f statusListener;
    public final ArrayList<String> invitees;
    public final Bundle autoMatchCriteria;
    public final String invitationId;

    private e(a builder) {
        roomListener = builder.roomListener;
        messageListener = builder.messageListener;
        statusListener = builder.statusListener;
        invitees = builder.invitees;
        autoMatchCriteria = builder.autoMatchCriteria;
        invitationId = builder.invitationId;
    }

    /** Criteria for auto-matching between min and max other players. */
    public static Bundle a(int minPlayers, int maxPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minPlayers);
        criteria.putInt("max_automatch_players", maxPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public static a a(g roomListener) {
        return new a(roomListener);
    }

    public static class a {
        private final g roomListener;
        private b messageListener;
        private f statusListener;
        private ArrayList<String> invitees = new ArrayList<>();
        private Bundle autoMatchCriteria;
        private String invitationId;

        private a(g roomListener) {
            this.roomListener = roomListener;
        }

        public a a(ArrayList<String> playerIds) {
            // Keeps the given list itself and replaces earlier invitees, whereas the public
            // builder adds these players to those already named.
            invitees = playerIds;
            return this;
        }

        public a a(b listener) {
            messageListener = listener;
            return this;
        }

        public a a(f listener) {
            statusListener = listener;
            return this;
        }

        public a a(Bundle criteria) {
            autoMatchCriteria = criteria;
            return this;
        }

        public a a(String invitationIdToAccept) {
            invitationId = invitationIdToAccept;
            return this;
        }

        public e a() {
            return new e(this);
        }
    }
}
