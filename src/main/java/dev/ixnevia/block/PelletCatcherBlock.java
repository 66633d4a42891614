/*
 * A block with one boolean state, POWERED, that starts false and is switched on by catchPellet
 * when a pellet hits it on the server. Nothing here switches it back off.
 */
package dev.ixnevia.block;

import dev.ixnevia.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Catches energy pellets. A caught pellet leaves it POWERED, which lights it up.
 */
public class PelletCatcherBlock extends Block {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PelletCatcherBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New catchers start unpowered; POWERED must be added in createBlockStateDefinition for
        // setValue to accept it.
        registerDefaultState(stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    /** Called by a pellet that hit this block, before the pellet is discarded. */
    public static void catchPellet(ServerLevel level, BlockPos pos, BlockState state) {
        // UPDATE_ALL notifies neighbours and sends the new state to clients; a catch on an already
        // powered block leaves the state as it was but still plays the sound.
        level.setBlock(pos, state.setValue(POWERED, true), Block.UPDATE_ALL);
        level.playSound(null, pos, ModSounds.PELLET_CATCH.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
    }
}
