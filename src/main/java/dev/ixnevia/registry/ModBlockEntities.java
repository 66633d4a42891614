/*
 * Declares block entity types for the pedestal and the pellet launcher as registry entries. Each
 * factory binds its type to one block through ModBlocks...get(), so that block's entry must be
 * created first or get throws.
 */
package dev.ixnevia.registry;

import dev.ixnevia.block.PedestalBlockEntity;
import dev.ixnevia.block.PelletLauncherBlockEntity;
import dev.ixnevia.compat.Compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {

    public static final ModRegistry.Entry<BlockEntityType<PedestalBlockEntity>> PEDESTAL =
            ModRegistry.registerTyped(Registries.BLOCK_ENTITY_TYPE, "portal_gun_pedestal",
                    key -> Compat.blockEntityType(PedestalBlockEntity::new, ModBlocks.PORTAL_GUN_PEDESTAL.get()));

    public static final ModRegistry.Entry<BlockEntityType<PelletLauncherBlockEntity>> PELLET_LAUNCHER =
            ModRegistry.registerTyped(Registries.BLOCK_ENTITY_TYPE, "high_energy_pellet_launcher",
                    key -> Compat.blockEntityType(PelletLauncherBlockEntity::new, ModBlocks.PELLET_LAUNCHER.get()));

    private ModBlockEntities() {
    }

    /**
     * Calling this empty method loads the class, which runs the field initializers that record
     * both entries.
     */
    public static void init() {
    }
}
