/*
 * Defines a six-way launcher block whose state holds a facing and a powered flag. Placement takes
 * the facing from the player's look or from the clicked face, and sets POWERED from the current
 * redstone signal. Neighbour updates keep POWERED in step with the signal. A ticker, created only
 * on the server, hands each tick to the block entity, which reads FACING and POWERED to decide
 * when and where to fire. The outline shape is looked up per facing in a table built once from the
 * model's four boxes.
 */
package dev.ixnevia.block;

import dev.ixnevia.registry.ModBlockEntities;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Directional pellet launcher. While powered by redstone it fires one pellet at a time along its
 * facing.
 */
public class PelletLauncherBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = DirectionalBlock.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Base plate and three posts of the model, rotated for every facing. */
    private static final Map<Direction, VoxelShape> SHAPES = ModelShapes.byFacing(Direction.values(),
            true,
            ModelShapes.box(1, 0, 1, 15, 7, 15),
            ModelShapes.box(0, 3, 5, 3.5, 18, 8),
            ModelShapes.box(12.5, 3, 5, 16, 18, 8),
            ModelShapes.box(6.5, 3, 11.5, 9.5, 18, 16));

    public PelletLauncherBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // UP is the upright model orientation, the facing that ModelShapes leaves unrotated (x and
        // y turns both 0).
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.UP).setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here, or the setValue calls in the constructor and in
        // placement would throw.
        builder.add(FACING, POWERED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // SHAPES is built from Direction.values(), so every facing has an entry. Horizontal
        // facings are tipped over by 90. For example, with NORTH the base plate (1,0,1)-(15,7,15)
        // becomes (1,1,9)-(15,15,16), lying against the south side. The posts' top at 18 is
        // clamped to 16.
        return SHAPES.get(state.getValue(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // Reading the signal at placement means a launcher set down beside a powered source starts
        // powered, without waiting for a neighbour change.
        return defaultBlockState()
                .setValue(FACING, placedFacing(context))
                .setValue(POWERED, context.getLevel().hasNeighborSignal(context.getClickedPos()));
    }

    /** The barrel points back toward the placing player, or out of the clicked face while sneaking. */
    static Direction placedFacing(BlockPlaceContext context) {
        // With no player in the context, the sneak check is skipped and the look direction is
        // used.
        if (context.getPlayer() != null && context.getPlayer().isSecondaryUseActive()) {
            return context.getClickedFace();
        }
        // For example, a player looking down at the floor gets DOWN, so the launcher faces UP.
        return context.getNearestLookingDirection().getOpposite();
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
                                   @Nullable Orientation orientation, boolean moved) {
        boolean powered = level.hasNeighborSignal(pos);
        // The block is written only when the flag actually changes. UPDATE_CLIENTS sends the new
        // state to clients without notifying neighbours.
        if (powered != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each launcher gets its own entity, which holds the UUID of that launcher's one live
        // pellet and its reload countdown.
        return new PelletLauncherBlockEntity(pos, state);
    }

    /**
     * serverTick returns early while its pellet is alive. It then counts down 40 ticks and fires
     * only when the state passed in here is POWERED.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // No ticker on the client, so firing and reload logic run only on the server.
        // createTickerHelper returns null unless the type matches, so the ticker only ever gets a
        // launcher's entity.
        return level.isClientSide() ? null
                : createTickerHelper(type, ModBlockEntities.PELLET_LAUNCHER.get(),
                (tickLevel, pos, tickState, entity) -> PelletLauncherBlockEntity.serverTick(tickLevel,
                        pos, tickState, entity));
    }
}
