/*
 * Turns multiplayer events into game actions: each overridden method logs its event, and several
 * update the fields of GamesActionsResolver (roomId, selfId, participants, invitationId) or call
 * launcher.game to hide the spinner, report disconnects and invitations, or pass on received
 * message bytes. A status value of 0 is treated as success; any other value shows a toast and
 * stops there.
 */
package classic.uno.ono.android;

import android.util.Log;

import classic.uno.ono.AndroidLauncher;

import com.google.android.gms.games.c_2;
import com.google.android.gms.games.multiplayer.a_2;
import com.google.android.gms.games.multiplayer.e;
import com.google.android.gms.games.multiplayer.realtime.b;
import com.google.android.gms.games.multiplayer.realtime.d;
import com.google.android.gms.games.multiplayer.realtime.f;
import com.google.android.gms.games.multiplayer.realtime.g;

import java.util.List;

class PlayGamesListener implements e, b, f, g
{
	private final String tag = "ActionsResolverListener";
	private com.google.a.a.a.a client;
	private GamesActionsResolver services;
	private AndroidLauncher launcher;
	
	PlayGamesListener(AndroidLauncher launcher, com.google.a.a.a.a client, GamesActionsResolver services)
	{
		this.launcher = launcher;
		this.client = client;
		this.services = services;
	}

	@Override
	public void a(int i, String s) {
		Log.d(tag, "onLeftRoom, code " + i);
		launcher.game.hideSpinner();
	}

	@Override
	public void a(int i, d match) {
		Log.d(tag, "onRoomCreated(" + i + ", " + match + ")");
		// The spinner is hidden before the status check so it also goes away when creating the
		// room fails; the joined and connected handlers do the same.
		launcher.game.hideSpinner();

		if (i != 0)
		{
			services.showToast("Failed to create Game Room");
		} else
		{
			// This roomId is kept: the connection handler c(d) only fills roomId when it is still
			// null.
			services.roomId = match.b();
			services.showWaitingRoom(match, 2);
		}
	}

	@Override
	public void b(int i, d match) {
		Log.d(tag, "onJoinedRoom(" + i + ", " + match + ")");
		launcher.game.hideSpinner();

		if (i != 0)
		{
			Log.e(tag, "*** Error: onRoomConnected, status " + i);
			services.showToast("Failed to Join Room");
			
			return;
		}
		services.showWaitingRoom(match, 2);
	}

	@Override
	public void c(int i, d match) {
		Log.d(tag, "onRoomConnected(" + i + ", " + match + ")");
		launcher.game.hideSpinner();
		if (i != 0)
		{
			Log.e(tag, "*** Error: onRoomConnected, status " + i);
			services.showToast("Failed to Connect to Room");
			return;
		}
		if (match != null)
		{
			// With a null match the earlier participants list is kept, yet startGame still runs.
			services.participants = match.i();
		}
		
		services.startGame();
		
	}

	@Override
	public void a(d match)
	{
		Log.d(tag, "OnRoomConnecting : " + match.b());
	}

	@Override
	public void b(d match)
	{
		Log.d(tag, "OnRoomAutoMatching : " + match.b());
	}

	@Override
	public void c(d match)
	{
		Log.d(tag, "onConnectedToRoom.");

		// Refreshed on every call, so participants and selfId follow the latest match passed in.
		services.participants = match.i();

		// identify me in this match
		services.selfId = match.a(c_2.l
				.a(client.b()));
		
		// Keeps a roomId stored at creation and fills one in otherwise, for example after b(int,
		// d), which stores none.
		if(services.roomId == null)
			services.roomId = match.b();
		
		Log.d(tag, "Room ID: " + services.roomId);
		Log.d(tag, "My ID " + services.selfId);
		Log.d(tag, "<< CONNECTED TO ROOM>>");
	}

	@Override
	public void d(d match)
	{
		Log.d(tag, "onDisconnectedFromRoom : " + match.b());
		// Cleared so the null check in c(d) takes the next match's id.
		services.roomId = null;
		launcher.game.onDisconnected("Network");
	}

	@Override
	public void a(String participantID)
	{
		// Clears the pending invitation only when the removed id matches it; removal of any other
		// id leaves invitationId and the game untouched.
		if(services.invitationId!=null && services.invitationId.equals(participantID))
		{
			Log.d(tag, "Invitation Removed: "+services.invitationId);
			services.invitationId = null;
			launcher.game.onInvitationRemoved();
		}
	}

	@Override
	public void b(String participantID)
	{
		Log.d(tag, "onP2PConnected : " + participantID);
		
	}

	@Override
	public void c(String participantID)
	{
		Log.d(tag, "onP2PDisConnected : " + participantID);
		
		
	}

	@Override
	public void a(a_2 match)
	{
		// A new invitation overwrites any pending invitationId, so only the latest one can later
		// be cleared by a(String).
		services.invitationId = match.c();
		Log.d(tag, "Invitation Recieved: "+services.invitationId);
		launcher.game.onInvitationReceived(match.d().f());
	}

	@Override
	public void a(com.google.android.gms.games.multiplayer.realtime.a arg0)
	{
		Log.d(tag, "Realtime Message Recieved");
		byte[] msgData = arg0.a();
		// The bytes are forwarded unparsed; decoding them is left to the game.
		launcher.game.onMessageReceived(msgData);
	}

	@Override
	public void b(d match, List<String> strings) {
		
		Log.d(tag, "onPeerDeclined : " + match.b());
	}

	@Override
	public void c(d match, List<String> strings) {
		
		Log.d(tag, "onPeerJoined : " + match.b());
	}

	@Override
	public void a(d match, List<String> strings) {
		
		Log.d(tag, "onPeerInvitedToRoom : " + match.b());
	}

	@Override
	public void d(d match, List<String> strings) {
		
		// Peers leaving and peers disconnecting both report "OtherPlayer", while losing the room
		// itself reports "Network", so the game can tell which side dropped.
		Log.d(tag, "onPeerLeft : " + match.b());
		// notify the game that the other player left

		launcher.game.onDisconnected("OtherPlayer");
	}

	@Override
	public void e(d match, List<String> strings) {
		
		Log.d(tag, "onPeersConnected : " + match.b());
		
	}

	@Override
	public void f(d match, List<String> strings) {
		
		Log.d(tag, "onPeersDisconnected : " + match.b());
		// notify the game that the other player left
		launcher.game.onDisconnected("OtherPlayer");
	}
}
