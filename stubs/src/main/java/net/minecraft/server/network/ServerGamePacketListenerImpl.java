// Stand-in for Minecraft's ServerGamePacketListenerImpl: the server end of a player's connection.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public final ServerPlayer player;
	/** How often the server took the player's current position as the one the client is known to be at. */
	public int positionResets;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	public void resetPosition() {
		positionResets++;
	}
}
