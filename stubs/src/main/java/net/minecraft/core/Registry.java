// Stand-in for Minecraft's Registry: values by id, in registration order; a data-driven one loads missing entries from data/.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import org.jetbrains.annotations.Nullable;

public class Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, T> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> ids = new IdentityHashMap<>();
	@Nullable
	private final Function<Identifier, T> loader;

	public Registry(ResourceKey<? extends Registry<T>> key, @Nullable Function<Identifier, T> loader) {
		this.key = key;
		this.loader = loader;
	}

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + registry.key.identifier());
		registry.byId.put(id, value);
		registry.ids.put(value, id);
		return value;
	}

	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Nullable
	public T getValue(Identifier id) {
		T value = byId.get(id);
		// Looks a missing id up through the loader and registers it; Minecraft's registries are
		// filled before use and do not load on lookup.
		if (value == null && loader != null) {
			value = loader.apply(id);
			if (value != null) register(this, id, value);
		}
		return value;
	}

	@Nullable
	public Identifier getKey(T value) {
		return ids.get(value);
	}

	public Set<Identifier> keySet() {
		return byId.keySet();
	}

	public Holder<T> getOrThrow(ResourceKey<T> entry) {
		T value = getValue(entry.identifier());
		if (value == null) throw new IllegalStateException("Missing key in " + key.identifier() + ": " + entry.identifier());
		return Holder.direct(value);
	}
}
