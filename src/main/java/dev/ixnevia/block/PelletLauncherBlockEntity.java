package dev.ixnevia.block;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.entity.EnergyPellet;
import dev.ixnevia.registry.ModBlockEntities;
import dev.ixnevia.registry.ModSounds;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks the launcher's single pellet and reload cooldown. Once the pellet is gone, for any
 * reason, the launcher waits {@link #RELOAD_TICKS} and then fires again while powered.
 */
public class PelletLauncherBlockEntity extends BlockEntity {
    /**
     * 40 ticks is two seconds at 20 ticks per second.
     */
    private static final int RELOAD_TICKS = 40;

    @Nullable
    private UUID pellet;
    private int reload;

    public PelletLauncherBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PELLET_LAUNCHER.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state,
                                  PelletLauncherBlockEntity launcher) {
        // While the tracked pellet is alive nothing else happens. Once it is missing or dead,
        // pellet is cleared, so the reload is started exactly once per shot.
        if (launcher.pellet != null) {
            // The ticker exists only on the server, so the level here is a ServerLevel.
            Entity existing = ((ServerLevel) level).getEntity(launcher.pellet);
            if (existing != null && existing.isAlive()) {
                return;
            }
            launcher.pellet = null;
            launcher.reload = RELOAD_TICKS;
        }
        // With reload at 40, the next 40 ticks count down and the shot comes on the 41st tick. The
        // countdown also runs while unpowered.
        if (launcher.reload > 0) {
            launcher.reload--;
            return;
        }
        if (!state.getValue(PelletLauncherBlock.POWERED)) {
            return;
        }
        Direction facing = state.getValue(PelletLauncherBlock.FACING);
        Vec3 dir = Compat.step(facing);
        // Spawn just ahead of the barrel face so the pellet does not start inside the block.
        Vec3 start = Vec3.atCenterOf(pos).add(dir.scale(0.8));
        // The pellet moves 0.35 blocks per tick along the facing. It starts 0.8 from the centre,
        // 0.3 outside the face.
        EnergyPellet shot = EnergyPellet.launch(level, start, dir.scale(EnergyPellet.SPEED));
        launcher.pellet = shot.getUUID();
        // With a null player, every nearby player hears the sound.
        level.playSound(null, pos, ModSounds.PELLET_LAUNCH.get(), SoundSource.BLOCKS, 0.8f, 1.0f);
    }
}
