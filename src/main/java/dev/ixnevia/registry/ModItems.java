/*
 * Declares item entries: one portal gun per GunVariant, long fall boots, a turret item, and block
 * items for the pedestal, launcher and catcher. They are recorded in the static block when the
 * class loads, for instance through the empty init. Block items resolve their block only when the
 * item is created, so those block entries must be created first.
 */
package dev.ixnevia.registry;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.item.LongFallBootsItem;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.item.SentryTurretItem;
import dev.ixnevia.portal.GunVariant;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;

public final class ModItems {

    /**
     * EnumMap iterates in GunVariant declaration order, which is also the order the creative tab
     * lists the guns in.
     */
    public static final Map<GunVariant, ModRegistry.Entry<Item>> GUNS = new EnumMap<>(GunVariant.class);
    public static final ModRegistry.Entry<Item> PORTAL_GUN;
    public static final ModRegistry.Entry<Item> LONG_FALL_BOOTS;
    public static final ModRegistry.Entry<Item> SENTRY_TURRET;
    public static final ModRegistry.Entry<Item> PORTAL_GUN_PEDESTAL;
    public static final ModRegistry.Entry<Item> PELLET_LAUNCHER;
    public static final ModRegistry.Entry<Item> PELLET_CATCHER;

    static {
        for (GunVariant variant : GunVariant.values()) {
            // Each gun is registered under variant.id, stacks to 1 and is rare; each lambda keeps
            // its own loop variant.
            GUNS.put(variant, ModRegistry.register(Registries.ITEM, variant.id,
                    key -> new PortalGunItem(variant, Compat.itemProperties(key)
                            .stacksTo(1)
                            .rarity(Rarity.RARE))));
        }
        // Aliases the entry of the PORTAL_GUN variant; no second registration happens.
        PORTAL_GUN = GUNS.get(GunVariant.PORTAL_GUN);

        LONG_FALL_BOOTS =
                ModRegistry.register(Registries.ITEM, "long_fall_boots",
                        key -> LongFallBootsItem.create(Compat.itemProperties(key)));

        SENTRY_TURRET =
                ModRegistry.register(Registries.ITEM, "sentry_turret",
                        key -> new SentryTurretItem(Compat.itemProperties(key).stacksTo(16)));

        PORTAL_GUN_PEDESTAL =
                blockItem("portal_gun_pedestal", ModBlocks.PORTAL_GUN_PEDESTAL::get);

        PELLET_LAUNCHER =
                blockItem("high_energy_pellet_launcher", ModBlocks.PELLET_LAUNCHER::get);

        PELLET_CATCHER =
                blockItem("high_energy_pellet_catcher", ModBlocks.PELLET_CATCHER::get);
    }

    private ModItems() {
    }

    /**
     * Taking a Supplier defers block.get() into the factory. The method reference passed here only
     * reads the Entry field, so the block need not exist yet.
     */
    private static ModRegistry.Entry<Item> blockItem(String name, Supplier<Block> block) {
        return ModRegistry.register(Registries.ITEM, name,
                key -> new BlockItem(block.get(), Compat.blockItemProperties(key)));
    }

    public static void init() {
    }
}
