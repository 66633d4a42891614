/*
 * Lets a player put one portal gun on the block and take it back, while the gun itself lives in
 * the PedestalBlockEntity that newBlockEntity creates for each block. useItemOn handles a held gun
 * and returns TRY_WITH_EMPTY_HAND for anything else, so the game goes on to useWithoutItem, which
 * hands the stored gun to an empty main hand. Both paths change state and play a sound only on the
 * server. The client just returns SUCCESS, and the block entity sends the gun to clients.
 */
package dev.ixnevia.block;

import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.registry.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Holds one portal gun. Using a gun on an empty pedestal puts it there; using the pedestal with an
 * empty hand takes it back.
 */
public class PedestalBlock extends BaseEntityBlock {

    public PedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each pedestal gets its own entity holding its gun; without it the instanceof checks
        // below fail and every use passes.
        return new PedestalBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        // Anything but a gun, or a gun on a full pedestal, falls through to the empty-hand use.
        if (!(stack.getItem() instanceof PortalGunItem)
                || !(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) || pedestal.hasGun()) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!level.isClientSide()) {
            // The copy is taken before shrink, which changes the held stack in place and would
            // otherwise also change what the pedestal stores.
            pedestal.setGun(stack.copy());
            stack.shrink(1);
            // A null player makes the server send the sound to everyone nearby, the user included.
            level.playSound(null, pos, ModSounds.PEDESTAL_PLACE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // Only an empty main hand takes the gun, so it never replaces another held item; a
        // pedestal without a gun passes.
        if (!player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()
                || !(level.getBlockEntity(pos) instanceof PedestalBlockEntity pedestal) || !pedestal.hasGun()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            // takeGun clears the pedestal and updates clients before handing the gun back here.
            player.setItemInHand(InteractionHand.MAIN_HAND, pedestal.takeGun());
            level.playSound(null, pos, ModSounds.PEDESTAL_TAKE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
        }
        return InteractionResult.SUCCESS;
    }
}
