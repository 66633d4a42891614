/*
 * Implements Platform on NeoForge by delegating each call. Client-to-server payloads go through
 * ClientPacketDistributor and server-to-player payloads through PacketDistributor, while creative
 * tabs use the vanilla CreativeModeTab builder.
 */
package dev.ixnevia.neoforge;

import dev.ixnevia.platform.Platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;

/** The Platform on NeoForge: NeoForge's packet distributors and the vanilla tab builder. */
final class NeoForgePlatform extends Platform {

	@Override
	public void sendToServer(CustomPacketPayload payload) {
		ClientPacketDistributor.sendToServer(payload);
	}

	@Override
	public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		// Goes to this one player only.
		PacketDistributor.sendToPlayer(player, payload);
	}

	@Override
	public CreativeModeTab.Builder creativeTab() {
		return CreativeModeTab.builder();
	}
}
