// Stand-in host: the connection between the integrated server and the client, for payloads.
package standin.launch;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class Wire {
	private Wire() {
	}

	/** Encodes the payload to bytes with the codec registered for its type and decodes it as the other side would. */
	public static <T extends CustomPacketPayload> T transfer(T payload, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		if (codec == null) throw new IllegalStateException("No codec registered for payload type " + payload.type().id());
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
		codec.encode(buf, payload);
		T decoded = codec.decode(buf);
		if (buf.isReadable()) throw new IllegalStateException(buf.readableBytes() + " bytes left after " + payload.type().id());
		return decoded;
	}
}
