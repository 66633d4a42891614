package dev.ixnevia.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTab;

/**
 * The seam between the shared code and each loader: what differs per loader (payload sending,
 * the creative tab builder) is supplied by the installed implementation.
 */
public abstract class Platform {

    /**
     * Null until install runs, and get() returns it unchecked, so a loader must install its
     * implementation before any shared code calls get().
     */
    private static Platform instance;

    public static Platform get() {
        return instance;
    }

    public static void install(Platform platform) {
        instance = platform;
    }

    public abstract void sendToServer(CustomPacketPayload payload);

    public abstract void sendToPlayer(ServerPlayer player, CustomPacketPayload payload);

    /** A creative tab builder provided by the loader. */
    public abstract CreativeModeTab.Builder creativeTab();
}
