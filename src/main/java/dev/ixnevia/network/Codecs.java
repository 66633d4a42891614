package dev.ixnevia.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.phys.Vec3;

/**
 * Stream codecs shared by the payloads.
 */
public final class Codecs {

	/** A vector as three doubles, x first. */
	public static final StreamCodec<ByteBuf, Vec3> VEC3 = StreamCodec.of(
			(buf, vec) -> {
				buf.writeDouble(vec.x);
				buf.writeDouble(vec.y);
				buf.writeDouble(vec.z);
			},
			buf -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));

	private Codecs() {
	}
}
