/*
 * Declares the mod's creative tab, built through the platform's tab builder. Its icon and contents
 * read item entries lazily, so those items must exist by the time the icon or the contents are
 * built, not when this class loads.
 */
package dev.ixnevia.registry;

import dev.ixnevia.platform.Platform;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class ModTabs {

    public static final ModRegistry.Entry<CreativeModeTab> MAIN =
            ModRegistry.register(Registries.CREATIVE_MODE_TAB, "main",
                    key -> Platform.get().creativeTab()
                            .title(Component.translatable("itemGroup.ixnevia"))
                            .icon(() -> new ItemStack(ModItems.PORTAL_GUN.get()))
                            .displayItems((params, output) -> {
                                // Guns come first, in GunVariant order from the EnumMap. The
                                // pedestal, boots, turret, launcher and catcher follow in this
                                // fixed order.
                                for (ModRegistry.Entry<Item> gun : ModItems.GUNS.values()) {
                                    output.accept(gun.get());
                                }
                                output.accept(ModItems.PORTAL_GUN_PEDESTAL.get());
                                output.accept(ModItems.LONG_FALL_BOOTS.get());
                                output.accept(ModItems.SENTRY_TURRET.get());
                                output.accept(ModItems.PELLET_LAUNCHER.get());
                                output.accept(ModItems.PELLET_CATCHER.get());
                            })
                            .build());

    private ModTabs() {
    }

    /**
     * Calling it loads the class and records the tab entry.
     */
    public static void init() {
    }
}
