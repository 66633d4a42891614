package dev.ixnevia;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixnevia.client.ClientCompat;

import java.nio.file.Path;

import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.launch.Host;

/** Test base: the mod started through the launcher with a stone floor at y 63, stopped after each test. */
abstract class GameTest {
    @TempDir
    Path world;
    Host host;

    Host.Loader loader() {
        return Host.Loader.FABRIC;
    }

    @BeforeEach
    void start() {
        host = Host.start(loader(), world);
        fill(-12, 63, -12, 12, 63, 12, Blocks.STONE.defaultBlockState());
    }

    @AfterEach
    void stop() {
        host.client.options.keyAttack.setDown(false);
        host.client.options.keyUse.setDown(false);
        host.stop();
    }

    /** Stops the server and starts a new one on the same world folder. */
    void restart() {
        host.stop();
        start();
    }

    void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++) host.level().setBlockAndUpdate(new BlockPos(x, y, z), state);
    }

    /** Stone walls, y 64 to 67: at z 5 (x -3 to 3) facing the origin, and at x 10 (z -3 to 3) facing west. */
    void walls() {
        fill(-3, 64, 5, 3, 67, 5, Blocks.STONE.defaultBlockState());
        fill(10, 64, -3, 10, 67, 3, Blocks.STONE.defaultBlockState());
    }

    long count(SoundEvent sound) {
        return host.level().sounds.stream().filter(s -> s.event() == sound).count();
    }

    /** Puts the stack in the server player's main hand; the client gets it on its next tick. */
    void hold(ItemStack stack) {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        host.tick(1);
    }

    ItemStack hand() {
        return host.player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    /** Turns both copies of the player so their eyes look at the point. */
    void lookAt(Vec3 target) {
        Vec3 d = target.subtract(host.player.getEyePosition());
        float yaw = (float) Math.toDegrees(Math.atan2(-d.x, d.z));
        float pitch = (float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance()));
        host.player.setYRot(yaw);
        host.player.setXRot(pitch);
        host.client.player.setYRot(yaw);
        host.client.player.setXRot(pitch);
    }

    /** Draws a client entity through the entity render dispatcher into the main target, as the portal view does. */
    GpuTexture.Draw draw(Entity entity) {
        var dispatcher = host.client.getEntityRenderDispatcher();
        SubmitNodeStorage queue = new SubmitNodeStorage();
        dispatcher.submit(dispatcher.extractEntity(entity, 1.0F), new CameraRenderState(), 0, 0, 0, new PoseStack(), queue);
        ClientCompat.drawQueue(queue);
        var draws = host.client.gameRenderer.mainRenderTarget().getColorTexture().draws;
        return draws.get(draws.size() - 1);
    }
}
