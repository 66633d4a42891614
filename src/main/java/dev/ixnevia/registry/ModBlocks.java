/*
 * Declares three blocks as registry entries whose factories run later through Entry.create. All
 * three share the quartz map colour and no occlusion, and differ in strength, sound or light.
 */
package dev.ixnevia.registry;

import dev.ixnevia.block.PedestalBlock;
import dev.ixnevia.block.PelletCatcherBlock;
import dev.ixnevia.block.PelletLauncherBlock;
import dev.ixnevia.compat.Compat;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

public final class ModBlocks {

    public static final ModRegistry.Entry<Block> PORTAL_GUN_PEDESTAL =
            ModRegistry.register(Registries.BLOCK, "portal_gun_pedestal",
                    key -> new PedestalBlock(Compat.blockProperties(key).mapColor(MapColor.QUARTZ).strength(1.5F, 6.0F)
                            .sound(SoundType.STONE).noOcclusion()));

    public static final ModRegistry.Entry<Block> PELLET_LAUNCHER =
            ModRegistry.register(Registries.BLOCK, "high_energy_pellet_launcher",
                    key -> new PelletLauncherBlock(Compat.blockProperties(key).mapColor(MapColor.QUARTZ)
                            .strength(3.0F, 6.0F).sound(SoundType.METAL).noOcclusion()));

    public static final ModRegistry.Entry<Block> PELLET_CATCHER =
            ModRegistry.register(Registries.BLOCK, "high_energy_pellet_catcher",
                    key -> new PelletCatcherBlock(Compat.blockProperties(key).mapColor(MapColor.QUARTZ)
                            .strength(3.0F, 6.0F).sound(SoundType.METAL).noOcclusion()
                            .lightLevel(state -> state.getValue(PelletCatcherBlock.POWERED) ? 10 : 0)));

    private ModBlocks() {
    }

    /**
     * Calling it loads the class, which records the three entries; the method itself does nothing.
     */
    public static void init() {
    }
}
