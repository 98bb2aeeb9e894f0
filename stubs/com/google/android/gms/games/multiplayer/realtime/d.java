/*
 * Stand-in for the game service's room: its id, its participants and the number it waits for.
 */
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.f;

import java.util.ArrayList;

public class d {
    private final String roomId;
    private final ArrayList<f> participants = new ArrayList<>();
    public final int capacity;
    public final boolean autoMatch;

    public d(String roomId, int capacity, boolean autoMatch) {
        this.roomId = roomId;
        this.capacity = capacity;
        this.autoMatch = autoMatch;
    }

    /** The participant id of the given player in this room, or null. */
    public String a(String playerId) {
        for (f participant : participants)
            if (participant.playerId.equals(playerId))
                return participant.i();
        return null;
    }

    /** The room id. */
    public String b() {
        return roomId;
    }

    /** The participants, in the order they came. */
    public ArrayList<f> i() {
        return participants;
    }
}
