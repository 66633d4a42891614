/*
 * Empty client-to-server request. ModNetwork answers it with PortalGunItem.reset for the sending
 * player.
 */
package dev.ixnevia.network;

import dev.ixnevia.IxneVia;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * Asks the server to remove the portals the player has placed.
 */
public record ResetPortalsPayload() implements CustomPacketPayload {

	public static final ResetPortalsPayload INSTANCE = new ResetPortalsPayload();

	public static final Type<ResetPortalsPayload> TYPE = new Type<>(IxneVia.id("reset_portals"));

	/**
	 * The unit codec writes no bytes and decodes to INSTANCE every time, so the packet's type id
	 * alone carries the request.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, ResetPortalsPayload> CODEC = StreamCodec.unit(INSTANCE);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
