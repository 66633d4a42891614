/*
 * Stores the single gun stack of one pedestal. setGun and takeGun both go through changed(), which
 * marks the entity for saving and asks the level to resend it to clients. That resend carries the
 * same fields saveAdditional writes, built by getUpdateTag. An empty slot is written as no "Gun"
 * key at all and read back as ItemStack.EMPTY. When the block is removed, the gun is popped into
 * the world as an item.
 */
package dev.ixnevia.block;

import dev.ixnevia.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The gun on a pedestal: saved with the world, sent to clients, dropped when the pedestal goes.
 */
public class PedestalBlockEntity extends BlockEntity {
    /**
     * ItemStack.EMPTY, never null, marks an empty pedestal, so hasGun can test with isEmpty.
     */
    private ItemStack gun = ItemStack.EMPTY;

    public PedestalBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.PEDESTAL.get(), pos, state);
    }

    public ItemStack gun() {
        return gun;
    }

    public boolean hasGun() {
        return !gun.isEmpty();
    }

    public void setGun(ItemStack stack) {
        gun = stack;
        changed();
    }

    /** Removes the gun and returns it. */
    public ItemStack takeGun() {
        // Read before clearing, so the caller receives the gun and the pedestal is left empty.
        ItemStack taken = gun;
        gun = ItemStack.EMPTY;
        changed();
        return taken;
    }

    private void changed() {
        setChanged();
        // level is null until the entity is attached to a world, and then there are no clients to
        // update.
        if (level != null) {
            // Old and new state are the same because only the block entity's data changed;
            // UPDATE_CLIENTS resends it without touching neighbours.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        // An empty stack leaves the key out, and loadAdditional then falls back to EMPTY.
        if (!gun.isEmpty()) {
            output.store("Gun", ItemStack.CODEC, gun);
        }
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        // A missing key yields EMPTY, matching what saveAdditional writes for an empty pedestal.
        gun = input.read("Gun", ItemStack.CODEC).orElse(ItemStack.EMPTY);
    }

    /** Sends each change of the gun to clients. */
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /** Clients get the gun too, so they can draw it. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return saveCustomOnly(registries);
    }

    @Override
    public void preRemoveSideEffects(BlockPos pos, BlockState state) {
        if (level != null) {
            // Drops the gun as an item at the pedestal's position; popResource drops nothing for
            // an empty stack.
            Block.popResource(level, pos, gun);
        }
    }
}
