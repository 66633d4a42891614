// Stand-in for DataFixerUpper's RecordCodecBuilder: a record codec from named fields (the arity the mod uses).
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
	private final MapCodec<F> field;
	private final Function<O, F> getter;

	public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
		this.field = field;
		this.getter = getter;
	}

	public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
		return builder.apply(new Instance<>()).codec();
	}

	public static final class Instance<O> {
		/**
		 * Only the seven-field group exists here, while the real Instance offers group for one to
		 * sixteen fields.
		 */
		public <T1, T2, T3, T4, T5, T6, T7> P7<O, T1, T2, T3, T4, T5, T6, T7> group(
				RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
				RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
				RecordCodecBuilder<O, T7> f7) {
			return new P7<>(f1, f2, f3, f4, f5, f6, f7);
		}
	}

	public interface Function7<T1, T2, T3, T4, T5, T6, T7, R> {
		R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7);
	}

	public record P7<O, T1, T2, T3, T4, T5, T6, T7>(
			RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3,
			RecordCodecBuilder<O, T4> f4, RecordCodecBuilder<O, T5> f5, RecordCodecBuilder<O, T6> f6,
			RecordCodecBuilder<O, T7> f7) {
		public MapCodec<O> apply(Instance<O> instance, Function7<T1, T2, T3, T4, T5, T6, T7, O> constructor) {
			RecordCodecBuilder<?, ?>[] fields = {f1, f2, f3, f4, f5, f6, f7};
			return MapCodec.of((value, object) -> {
				for (RecordCodecBuilder<?, ?> f : fields) f.write(value, object);
			}, object -> constructor.apply(f1.field.decode(object), f2.field.decode(object), f3.field.decode(object),
					f4.field.decode(object), f5.field.decode(object), f6.field.decode(object), f7.field.decode(object)));
		}
	}

	/**
	 * Writes straight into a Gson JsonObject, while the real builder encodes through DynamicOps
	 * and reports failures in a DataResult.
	 */
	@SuppressWarnings("unchecked")
	private void write(Object value, com.google.gson.JsonObject object) {
		field.encode(getter.apply((O) value), object);
	}
}
