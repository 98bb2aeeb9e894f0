/*
 * Stand-in for the game service's invitation to a room. It travels in an Intent's extras within
 * the process, so it is never written to a parcel.
 */
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.realtime.d;

public class a_2 implements Parcelable {
    private final String invitationId;
    private final f inviter;
    public final String inviteePlayerId;
    public final d room;

    public a_2(String invitationId, f inviter, String inviteePlayerId, d room) {
        this.invitationId = invitationId;
        this.inviter = inviter;
        this.inviteePlayerId = inviteePlayerId;
        this.room = room;
    }

    /** The invitation id. */
    public String c() {
        return invitationId;
    }

    /** The participant who sent it. */
    public f d() {
        return inviter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        throw new UnsupportedOperationException("invitations stay in this process");
    }
}
