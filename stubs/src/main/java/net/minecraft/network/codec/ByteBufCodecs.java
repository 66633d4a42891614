// Stand-in for Minecraft's ByteBufCodecs: basic stream codecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.List;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((buf, b) -> buf.writeByte(b), ByteBuf::readByte);

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> StreamCodec.of((buf, list) -> {
			// Minecraft writes the count as a var-int and caps the size, while this stub writes a
			// fixed four-byte int with no cap.
			buf.writeInt(list.size());
			for (V v : list) codec.encode(buf, v);
		}, buf -> {
			int n = buf.readInt();
			List<V> list = new ArrayList<>(n);
			for (int i = 0; i < n; i++) list.add(codec.decode(buf));
			return list;
		});
	}
}
