// Stand-in for Minecraft's Identifier: a namespaced id such as ixnevia:portal_gun.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.codec.StreamCodec;

public record Identifier(String namespace, String path) {
	public static final StreamCodec<ByteBuf, Identifier> STREAM_CODEC = StreamCodec.of(
			(buf, id) -> {
				byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
				// Minecraft prefixes the text with a var-int length, while this stub writes a
				// two-byte short.
				buf.writeShort(bytes.length);
				buf.writeBytes(bytes);
			},
			buf -> parse(buf.readCharSequence(buf.readUnsignedShort(), StandardCharsets.UTF_8).toString()));

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return new Identifier("minecraft", path);
	}

	/** "a:b" gives a:b; a bare "b" gives minecraft:b. */
	public static Identifier parse(String text) {
		// Unlike Minecraft, which rejects characters that ids may not hold, this parse accepts any
		// text.
		int colon = text.indexOf(':');
		return colon < 0 ? withDefaultNamespace(text) : new Identifier(text.substring(0, colon), text.substring(colon + 1));
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
