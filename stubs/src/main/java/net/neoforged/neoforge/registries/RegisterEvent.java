// Stand-in for NeoForge's RegisterEvent: posted once per registry for mods to add their entries.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
	private final ResourceKey<? extends Registry<?>> registryKey;
	private final Registry<?> registry;

	public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey, Registry<?> registry) {
		this.registryKey = registryKey;
		this.registry = registry;
	}

	public ResourceKey<? extends Registry<?>> getRegistryKey() {
		return registryKey;
	}

	/** Registers the value when the key names this event's registry. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void register(ResourceKey<? extends Registry<?>> key, Identifier id, Supplier<?> value) {
		if (key.equals(registryKey)) Registry.register((Registry) registry, id, value.get());
	}
}
