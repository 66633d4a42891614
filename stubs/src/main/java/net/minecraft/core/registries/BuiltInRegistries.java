// Stand-in for Minecraft's BuiltInRegistries: the registries, themselves registered in REGISTRY by key.
package net.minecraft.core.registries;

import com.google.gson.JsonObject;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import standin.launch.Resources;

public final class BuiltInRegistries {
	public static final Registry<Registry<?>> REGISTRY =
			new Registry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("root")), null);
	public static final Registry<SoundEvent> SOUND_EVENT = create(Registries.SOUND_EVENT);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE);
	public static final Registry<Block> BLOCK = create(Registries.BLOCK);
	public static final Registry<Item> ITEM = create(Registries.ITEM);
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE);
	public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB);
	/** Data-driven: read from data/<namespace>/damage_type/<path>.json when first asked for. */
	public static final Registry<DamageType> DAMAGE_TYPE = Registry.register(REGISTRY, Registries.DAMAGE_TYPE.identifier(),
			new Registry<>(Registries.DAMAGE_TYPE, id -> {
				// Only message_id and exhaustion are read; Minecraft's damage types are a dynamic
				// registry loaded with the world's data and also carry scaling, effects and a
				// death message type.
				JsonObject json = Resources.json("data/" + id.getNamespace() + "/damage_type/" + id.getPath() + ".json");
				return json == null ? null : new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat());
			}));

	private BuiltInRegistries() {
	}

	private static <T> Registry<T> create(ResourceKey<Registry<T>> key) {
		return Registry.register(REGISTRY, key.identifier(), new Registry<>(key, null));
	}
}
