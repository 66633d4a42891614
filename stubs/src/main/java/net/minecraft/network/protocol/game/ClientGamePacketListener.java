// Stand-in for Minecraft's ClientGamePacketListener: what the client does with the server's play packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
	void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
