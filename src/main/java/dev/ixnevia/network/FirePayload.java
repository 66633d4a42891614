/*
 * Client-to-server packet holding only the colour that was fired. It is sent as a single byte.
 */
package dev.ixnevia.network;

import dev.ixnevia.IxneVia;
import dev.ixnevia.portal.PortalColor;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/**
 * The player has fired their portal gun with the given colour.
 */
public record FirePayload(PortalColor color) implements CustomPacketPayload {

	public static final Type<FirePayload> TYPE = new Type<>(IxneVia.id("fire"));

	/**
	 * The mapped BYTE codec writes the colour's ordinal as a byte. It reads back values()[b & 1],
	 * so only the low bit counts; a byte of 2 decodes as index 0.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, FirePayload> CODEC = StreamCodec.composite(
			ByteBufCodecs.BYTE.map(b -> PortalColor.values()[b & 1], color -> (byte) color.ordinal()),
			FirePayload::color,
			FirePayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
