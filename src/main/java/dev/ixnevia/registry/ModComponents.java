package dev.ixnevia.registry;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;

public final class ModComponents {

    /**
     * The gun's identity, which its portals are stored under. Saved with the stack and sent to
     * clients, so the crosshair can tell which portals the held gun has open.
     */
    public static final ModRegistry.Entry<DataComponentType<UUID>> GUN_ID =
            ModRegistry.registerTyped(Registries.DATA_COMPONENT_TYPE, "gun_id",
                    key -> DataComponentType.<UUID>builder()
                            .persistent(UUIDUtil.CODEC)
                            .networkSynchronized(UUIDUtil.STREAM_CODEC)
                            .build());

    private ModComponents() {
    }

    /**
     * Calling this empty method forces class initialization, which runs the register call above.
     */
    public static void init() {
    }
}
