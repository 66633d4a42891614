// Stand-in for Minecraft's StreamCodec: writes a value to a byte buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

public interface StreamCodec<B, V> {
	void encode(B buf, V value);

	V decode(B buf);

	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			public void encode(B buf, V value) { encoder.accept(buf, value); }
			public V decode(B buf) { return decoder.apply(buf); }
		};
	}

	static <B, V> StreamCodec<B, V> unit(V instance) {
		// Minecraft's unit codec throws when asked to encode a value other than the instance,
		// while this stub ignores the value.
		return of((buf, value) -> { }, buf -> instance);
	}

	static <B, C, T1> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
												  Function<T1, C> factory) {
		return of((buf, c) -> codec1.encode(buf, getter1.apply(c)), buf -> factory.apply(codec1.decode(buf)));
	}

	static <B, C, T1, T2> StreamCodec<B, C> composite(StreamCodec<? super B, T1> codec1, Function<C, T1> getter1,
													  StreamCodec<? super B, T2> codec2, Function<C, T2> getter2,
													  java.util.function.BiFunction<T1, T2, C> factory) {
		return of((buf, c) -> {
			codec1.encode(buf, getter1.apply(c));
			codec2.encode(buf, getter2.apply(c));
		}, buf -> factory.apply(codec1.decode(buf), codec2.decode(buf)));
	}

	default <O> StreamCodec<B, O> map(Function<? super V, ? extends O> to, Function<? super O, ? extends V> from) {
		return of((buf, o) -> encode(buf, from.apply(o)), buf -> to.apply(decode(buf)));
	}

	default <S> StreamCodec<B, S> apply(CodecOperation<B, V, S> operation) {
		return operation.apply(this);
	}

	interface CodecOperation<B, S, T> {
		StreamCodec<B, T> apply(StreamCodec<B, S> codec);
	}
}
