// Stand-in for Minecraft's RegistryAccess: looks registries up by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
	public static final RegistryAccess INSTANCE = new RegistryAccess();

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		// Searches only the built-in registries; Minecraft's also holds dynamic ones.
		Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key.identifier());
		if (registry == null) throw new IllegalStateException("Missing registry " + key.identifier());
		return (Registry<T>) registry;
	}
}
