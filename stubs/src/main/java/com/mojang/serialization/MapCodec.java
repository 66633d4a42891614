// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
	/**
	 * Writes straight into a gson JsonObject here; the real MapCodec encodes through DynamicOps
	 * and a RecordBuilder.
	 */
	void encode(A value, JsonObject object);

	A decode(JsonObject object);

	static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
		return new MapCodec<>() {
			public void encode(A value, JsonObject object) { encoder.accept(value, object); }
			public A decode(JsonObject object) { return decoder.apply(object); }
		};
	}

	default Codec<A> codec() {
		return Codec.of(value -> {
			JsonObject object = new JsonObject();
			encode(value, object);
			return object;
		}, json -> decode(json.getAsJsonObject()));
	}

	default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return new RecordCodecBuilder<>(this, getter);
	}
}
