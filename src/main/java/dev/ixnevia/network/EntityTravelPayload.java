/*
 * Server-to-client notice that an entity went through a portal. It carries the network entity id,
 * the gun's UUID, the portal colour, and the new position, velocity and facing. The encoder writes
 * these fields in a fixed order, and the decoder must read them back in exactly that order.
 */
package dev.ixnevia.network;

import dev.ixnevia.IxneVia;
import dev.ixnevia.portal.PortalColor;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;

/**
 * An entity has travelled through a portal of the given gun and colour; sent to the client.
 */
public record EntityTravelPayload(
		int entityId,
		UUID gun,
		PortalColor color,
		Vec3 position,
		Vec3 velocity,
		float yaw,
		float pitch) implements CustomPacketPayload {

	public static final Type<EntityTravelPayload> TYPE = new Type<>(IxneVia.id("entity_travel"));

	public static final StreamCodec<RegistryFriendlyByteBuf, EntityTravelPayload> CODEC = StreamCodec.of(
			(buf, packet) -> {
				// The entity id is the numeric network id, sent as a VarInt so that small ids take
				// fewer bytes.
				buf.writeVarInt(packet.entityId);
				UUIDUtil.STREAM_CODEC.encode(buf, packet.gun);
				// The colour goes out as one ordinal byte. On reading, & 1 keeps only the low bit,
				// so any byte maps to index 0 or 1; for example, a byte of 3 reads as values()[1].
				buf.writeByte(packet.color.ordinal());
				Codecs.VEC3.encode(buf, packet.position);
				Codecs.VEC3.encode(buf, packet.velocity);
				buf.writeFloat(packet.yaw);
				buf.writeFloat(packet.pitch);
			},
			buf -> new EntityTravelPayload(
					buf.readVarInt(),
					UUIDUtil.STREAM_CODEC.decode(buf),
					PortalColor.values()[buf.readByte() & 1],
					Codecs.VEC3.decode(buf),
					Codecs.VEC3.decode(buf),
					buf.readFloat(),
					buf.readFloat()));

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
