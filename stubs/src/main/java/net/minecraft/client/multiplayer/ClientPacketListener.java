// Stand-in for Minecraft's ClientPacketListener: the client end of the integrated connection.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientPacketListener implements ClientGamePacketListener {
	private final ServerPlayer serverPlayer;

	public ClientPacketListener(ServerPlayer serverPlayer) {
		this.serverPlayer = serverPlayer;
	}

	/** The server's copy of this client's player. */
	public ServerPlayer serverPlayer() {
		return serverPlayer;
	}

	/** The server player follows the local one, taking fall damage as it lands. */
	public void sendPosition(LocalPlayer player) {
		double dy = player.getY() - serverPlayer.getY();
		serverPlayer.setPos(player.position());
		serverPlayer.setYRot(player.getYRot());
		serverPlayer.setXRot(player.getXRot());
		serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
		serverPlayer.doCheckFallDamage(dy, player.onGround());
	}

	/** The client's equipment follows the server's, with the components that are synced. */
	public void receiveInventory(LocalPlayer player) {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack stack = serverPlayer.getItemBySlot(slot);
			if (!ItemStack.matches(stack, player.getItemBySlot(slot))) player.setItemSlot(slot, stack.copyForClient());
		}
	}

	/** Loads a block entity's update packet into the client's copy of it. */
	@Override
	public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
		BlockEntity be = Minecraft.getInstance().level.getBlockEntity(packet.pos());
		if (be != null) be.loadCustomOnly(packet.tag(), RegistryAccess.INSTANCE);
	}
}
