package dev.ixnevia.client;

import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.network.FirePayload;
import dev.ixnevia.network.ResetPortalsPayload;
import dev.ixnevia.platform.Platform;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.registry.ModTags;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public final class ClientGun {
    /** Whether the current use-key press has already fired. */
    private static boolean useHandled;

    private ClientGun() {
    }

    private static boolean holding() {
        LocalPlayer player = Minecraft.getInstance().player;
        // A missing player or a spectator never counts as holding, so none of the gun's inputs do
        // anything.
        return player != null && !player.isSpectator() && PortalGunItem.held(player) != null;
    }

    /** Attack click: fire the primary portal. Returns true to consume the click. */
    public static boolean onAttack() {
        if (!holding()) {
            return false;
        }
        Platform.get().sendToServer(new FirePayload(PortalColor.PRIMARY));
        return true;
    }

    /**
     * Stops any block breaking while the gun is held. Returns true when mining was suppressed.
     */
    public static boolean suppressMining() {
        if (!holding()) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        // gameMode is null outside a world.
        if (mc.gameMode != null) {
            mc.gameMode.stopDestroyBlock();
        }
        return true;
    }

    /**
     * Use click: fire the secondary portal — unless the targeted block is one the gun interacts
     * with instead. Returns true to consume the click.
     */
    public static boolean onUse() {
        if (!holding()) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        HitResult hit = mc.hitResult;
        // Tagged blocks keep their normal use. Returning false passes the click on and leaves
        // useHandled unset, so the next untagged use still fires.
        if (hit instanceof BlockHitResult blockHit && hit.getType() == HitResult.Type.BLOCK
                && mc.level != null && mc.level.getBlockState(blockHit.getBlockPos()).is(ModTags.GUN_INTERACTS)) {
            return false;
        }
        // One server fire per key press.
        if (!useHandled) {
            // This stays true until tick() sees the use key released. Holding the key fires only
            // once.
            useHandled = true;
            Platform.get().sendToServer(new FirePayload(PortalColor.SECONDARY));
        }
        return true;
    }

    public static void resetPressed() {
        // A reset is sent only while the gun is held.
        if (holding()) {
            Platform.get().sendToServer(ResetPortalsPayload.INSTANCE);
        }
    }

    /** Per-tick: re-arms the use fire once the use key is released. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // This must run every client tick. Otherwise useHandled stays true and the secondary
        // portal never fires again.
        if (!mc.options.keyUse.isDown()) {
            useHandled = false;
        }
    }
}
