// Stand-in for Minecraft's ValueInput: where saved values are read from.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;

public interface ValueInput {
	float getFloatOr(String key, float fallback);

	<T> Optional<T> read(String key, Codec<T> codec);

	static ValueInput of(CompoundTag tag) {
		return new ValueInput() {
			public float getFloatOr(String key, float fallback) {
				// Unlike Minecraft's getFloatOr, which returns the fallback for a non-number, this
				// throws.
				return tag.json().has(key) ? tag.json().get(key).getAsFloat() : fallback;
			}

			public <T> Optional<T> read(String key, Codec<T> codec) {
				return tag.json().has(key) ? Optional.of(codec.decode(tag.json().get(key))) : Optional.empty();
			}
		};
	}
}
