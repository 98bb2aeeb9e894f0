/*
 * Stand-in for the game service, which is not rebuilt here: plain rooms held in memory and shared by
 * every client in this process. Rooms are created with invitees or auto-match criteria (an open
 * auto-match room of the same size is joined before a new one is opened), joined by invitation and
 * left; reliable messages reach the addressed participant's listener later, posted to the main
 * looper as the service delivers them, never inside the sender's call; the room callbacks fire as
 * rooms fill and empty. The select-players, inbox and waiting-room screens are plain Intents that
 * whoever answers them completes.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.a.a.a.a;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.f;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2 {
    public static final Invitations i = new Invitations();
    public static final RealTimeMultiplayer k = new RealTimeMultiplayer();
    public static final Players l = new Players();

    public static class Players {
        /** The signed-in player's id. */
        public String a(a client) {
            return client.playerId;
        }

        /** The signed-in player. */
        public f_2 b(a client) {
            return new f_2(client.playerId, client.displayName);
        }
    }

    public static class Invitations {
        private final Map<String, e> listeners = new HashMap<>();
        private final List<a_2> pending = new ArrayList<>();
        private int count = 0;

        /** Registers the client's invitation listener. */
        public void a(a client, e listener) {
            listeners.put(client.playerId, listener);
        }

        /** The invitation inbox screen; its answer carries the chosen invitation as "invitation". */
        public Intent a(a client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }

        public String pendingFor(String playerId) {
            for (a_2 invitation : pending)
                if (invitation.inviteePlayerId.equals(playerId))
                    return invitation.c();
            return null;
        }

        private void send(f inviter, String inviteePlayerId, d room) {
            a_2 invitation = new a_2("invitation" + (++count), inviter, inviteePlayerId, room);
            pending.add(invitation);
            e listener = listeners.get(inviteePlayerId);
            if (listener != null)
                listener.a(invitation);
        }

        private a_2 take(String invitationId) {
            for (a_2 invitation : pending)
                if (invitation.c().equals(invitationId)) {
                    pending.remove(invitation);
                    return invitation;
                }
            return null;
        }

        private void withdraw(d room) {
            for (a_2 invitation : new ArrayList<>(pending))
                if (invitation.room == room) {
                    pending.remove(invitation);
                    e listener = listeners.get(invitation.inviteePlayerId);
                    if (listener != null)
                        listener.a(invitation.c());
                }
        }
    }

    public static class RealTimeMultiplayer {
        private final List<d> rooms = new ArrayList<>();
        private int roomCount = 0;
        private int participantCount = 0;

        /** Creates a room, or joins an open auto-match room of the same size. */
        public void a(a client, com.google.android.gms.games.multiplayer.realtime.e config) {
            boolean autoMatch = config.autoMatchCriteria != null;
            int capacity = 1 + config.invitees.size()
                    + (autoMatch ? config.autoMatchCriteria.getInt("max_automatch_players") : 0);
            d room = null;
            for (d open : rooms)
                if (autoMatch && open.autoMatch && open.capacity == capacity && open.i().size() < capacity)
                    room = open;
            boolean created = room == null;
            if (created) {
                room = new d("room" + (++roomCount), capacity, autoMatch);
                rooms.add(room);
            }
            f self = enter(room, client, config);
            config.roomListener.a(0, room);
            if (created)
                for (String invitee : config.invitees)
                    i.send(self, invitee, room);
            connect(room, self);
        }

        /** Joins the room of the configuration's invitation. */
        public void b(a client, com.google.android.gms.games.multiplayer.realtime.e config) {
            a_2 invitation = i.take(config.invitationId);
            if (invitation == null || invitation.room.i().size() >= invitation.room.capacity) {
                config.roomListener.b(1, null);
                return;
            }
            f self = enter(invitation.room, client, config);
            config.roomListener.b(0, invitation.room);
            connect(invitation.room, self);
        }

        /** Leaves the room. */
        public void a(a client, g listener, String roomId) {
            d room = find(roomId);
            f self = room == null ? null : participant(room, room.a(client.playerId));
            if (self != null) {
                room.i().remove(self);
                for (f peer : room.i())
                    peer.statusListener.d(room, Collections.singletonList(self.i()));
                if (room.i().isEmpty()) {
                    rooms.remove(room);
                    i.withdraw(room);
                }
            }
            listener.a(0, roomId);
        }

        /** Sends a reliable message to one participant of the room. */
        public void a(a client, Object callback, byte[] data, String roomId, String participantId) {
            d room = find(roomId);
            f receiver = room == null ? null : participant(room, participantId);
            if (receiver != null && receiver.messageListener != null)
                new Handler(Looper.getMainLooper()).post(() ->
                        receiver.messageListener.a(new com.google.android.gms.games.multiplayer.realtime.a(data)));
        }

        /** The select-players screen; its answer carries "players" and the auto-match numbers. */
        public Intent a(a client, int minPlayers, int maxPlayers) {
            return new Intent("com.google.android.gms.games.SELECT_PLAYERS");
        }

        /** The waiting-room screen of a room. */
        public Intent a(a client, d room, int minParticipants) {
            return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        }

        private d find(String roomId) {
            for (d room : rooms)
                if (room.b().equals(roomId))
                    return room;
            return null;
        }

        private f participant(d room, String participantId) {
            for (f participant : room.i())
                if (participant.i().equals(participantId))
                    return participant;
            return null;
        }

        private f enter(d room, a client, com.google.android.gms.games.multiplayer.realtime.e config) {
            f self = new f("participant" + (++participantCount), client.playerId, client.displayName,
                    config.roomListener, config.messageListener, config.statusListener);
            room.i().add(self);
            return self;
        }

        private void connect(d room, f self) {
            self.statusListener.c(room);
            for (f peer : new ArrayList<>(room.i()))
                if (peer != self)
                    peer.statusListener.c(room, Collections.singletonList(self.i()));
            if (room.i().size() == room.capacity)
                for (f participant : new ArrayList<>(room.i()))
                    participant.roomListener.c(0, room);
        }
    }
}
