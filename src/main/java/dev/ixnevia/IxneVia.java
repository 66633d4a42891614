/*
 * Holds the mod's namespace and shared logger, builds identifiers in that namespace, and sets up
 * the mod by running each registry's init in the fixed order listed in init.
 */
package dev.ixnevia;

import dev.ixnevia.registry.ModBlockEntities;
import dev.ixnevia.registry.ModBlocks;
import dev.ixnevia.registry.ModComponents;
import dev.ixnevia.registry.ModEntities;
import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;
import dev.ixnevia.registry.ModTabs;

import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IxneVia {
    public static final String MOD_ID = "ixnevia";
    /**
     * The logger is named with the display name rather than MOD_ID, so log lines carry that name
     * and not the namespace.
     */
    public static final Logger LOG = LoggerFactory.getLogger("Portal Gun Totality");

    private IxneVia() {
    }

    /**
     * Builds an identifier in this mod's namespace, for example id("pellet") gives
     * ixnevia:pellet.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    public static void init() {
        ModSounds.init();
        ModComponents.init();
        ModBlocks.init();
        ModItems.init();
        ModBlockEntities.init();
        ModEntities.init();
        ModTabs.init();
    }
}
