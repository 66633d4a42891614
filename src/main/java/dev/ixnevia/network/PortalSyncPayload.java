/*
 * Server-to-client snapshot pairing a dimension's identifier with its complete portal list. The
 * receiver gets the whole set at once rather than changes.
 */
package dev.ixnevia.network;

import dev.ixnevia.IxneVia;
import dev.ixnevia.portal.Portal;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The portals of a dimension, sent whole to the client.
 */
public record PortalSyncPayload(Identifier dimension, List<Portal> portals) implements CustomPacketPayload {

	public static final Type<PortalSyncPayload> TYPE = new Type<>(IxneVia.id("portal_sync"));

	/**
	 * The dimension identifier is encoded first and the portal list after it, through
	 * Portal.LIST_STREAM_CODEC; decoding follows the same order.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, PortalSyncPayload> CODEC = StreamCodec.composite(
			Identifier.STREAM_CODEC, PortalSyncPayload::dimension,
			Portal.LIST_STREAM_CODEC, PortalSyncPayload::portals,
			PortalSyncPayload::new);

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
