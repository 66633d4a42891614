// Stand-in for Minecraft's ValueOutput: where saved values are written.
package net.minecraft.world.level.storage;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;

public interface ValueOutput {
	void putFloat(String key, float value);

	<T> void store(String key, Codec<T> codec, T value);

	static ValueOutput of(CompoundTag tag) {
		return new ValueOutput() {
			public void putFloat(String key, float value) { tag.json().add(key, new JsonPrimitive(value)); }
			public <T> void store(String key, Codec<T> codec, T value) { tag.json().add(key, codec.encode(value)); }
		};
	}
}
