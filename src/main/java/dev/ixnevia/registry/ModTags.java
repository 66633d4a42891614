package dev.ixnevia.registry;

import dev.ixnevia.IxneVia;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class ModTags {

    /** Surfaces portals can't be placed on. */
    public static final TagKey<Block> NON_PORTALABLE =
            TagKey.create(Registries.BLOCK, IxneVia.id("non_portalable"));

    /** Blocks the portal gun interacts with. */
    public static final TagKey<Block> GUN_INTERACTS =
            TagKey.create(Registries.BLOCK, IxneVia.id("gun_interacts"));

    private ModTags() {
    }
}
