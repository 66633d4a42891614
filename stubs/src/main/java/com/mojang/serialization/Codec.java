// Stand-in for DataFixerUpper's Codec: turns a value into gson's JsonElement and back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public interface Codec<A> {
	Codec<String> STRING = of(JsonPrimitive::new, JsonElement::getAsString);
	Codec<Integer> INT = of(JsonPrimitive::new, JsonElement::getAsInt);

	/**
	 * Here a value maps straight to a JsonElement and failures throw; the real Codec works through
	 * DynamicOps and returns a DataResult.
	 */
	JsonElement encode(A value);

	A decode(JsonElement json);

	static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
		return new Codec<>() {
			public JsonElement encode(A value) { return encoder.apply(value); }
			public A decode(JsonElement json) { return decoder.apply(json); }
		};
	}

	default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
		return of(s -> encode(from.apply(s)), json -> to.apply(decode(json)));
	}

	default Codec<List<A>> listOf() {
		return of(list -> {
			JsonArray array = new JsonArray();
			list.forEach(a -> array.add(encode(a)));
			return array;
		}, json -> {
			List<A> list = new ArrayList<>();
			json.getAsJsonArray().forEach(e -> list.add(decode(e)));
			return list;
		});
	}

	default MapCodec<A> fieldOf(String name) {
		return MapCodec.of((value, object) -> object.add(name, encode(value)), object -> {
			if (!object.has(name)) throw new IllegalArgumentException("No key " + name + " in " + object);
			return decode(object.get(name));
		});
	}
}
