/*
 * Implements the loader-neutral Platform on Fabric by passing each call straight to Fabric's API.
 * Payloads go through the client or server play networking, and creative tabs are built with
 * Fabric's item group builder.
 */
package dev.ixnevia.fabric;

import dev.ixnevia.platform.Platform;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

/** The Platform on Fabric: Fabric's play networking and item group builder. */
final class FabricPlatform extends Platform {

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        // Fabric encodes only payload types registered with its payload type registry.
        ClientPlayNetworking.send(payload);
    }

    @Override
    public void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // Goes to this one player only.
        ServerPlayNetworking.send(player, payload);
    }

    @Override
    public CreativeModeTab.Builder creativeTab() {
        return FabricItemGroup.builder();
    }
}
