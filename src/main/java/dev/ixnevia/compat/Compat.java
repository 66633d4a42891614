package dev.ixnevia.compat;

import dev.ixnevia.IxneVia;
import dev.ixnevia.portal.PortalStore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Version-sensitive game API calls, gathered in one place so the rest of the mod does not
 * depend on their exact shapes.
 */
public final class Compat {

    private Compat() {}

    /** Keyed item properties. */
    public static Item.Properties itemProperties(ResourceKey<Item> key) {
        // Ties the properties to their registry key; the game reads the key from the properties,
        // so this runs before the item is built.
        return new Item.Properties().setId(key);
    }

    /** Item properties for a block's item form, with the standard block-description prefix. */
    public static Item.Properties blockItemProperties(ResourceKey<Item> key) {
        return itemProperties(key).useBlockDescriptionPrefix();
    }

    /** Keyed block properties. */
    public static BlockBehaviour.Properties blockProperties(ResourceKey<Block> key) {
        // The key is set here for the same reason as for items: the block reads it from its
        // properties.
        return BlockBehaviour.Properties.of().setId(key);
    }

    /** A block entity type valid for a single block. */
    public static <T extends BlockEntity> BlockEntityType<T> blockEntityType(
            BlockEntityFactory<T> factory, Block block) {
        // factory::create adapts this interface to the constructor type the game expects. The type
        // accepts only the single block given.
        return new BlockEntityType<>(factory::create, block);
    }

    /** Creates a block entity for a position and state. */
    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    /** Builds an entity type under the given key. */
    public static <T extends Entity> EntityType<T> buildEntityType(
            EntityType.Builder<T> builder, ResourceKey<EntityType<?>> key) {
        return builder.build(key);
    }

    /** The server-wide portal store, created on first use. */
    public static PortalStore portalStore(MinecraftServer server) {
        // Loads the store from disk if it was saved before, and otherwise creates an empty one.
        // The id names the saved data, so renaming it would leave stores saved under the old name
        // unread.
        return server.getDataStorage().computeIfAbsent(
                new SavedDataType<>(IxneVia.id("portals"), PortalStore::new, PortalStore.CODEC, null));
    }

    /** Moves the entity to the position and rotation, snapping its previous-tick state too. */
    public static void setPosAndRot(Entity entity, Vec3 pos, float yaw, float pitch) {
        entity.snapTo(pos.x, pos.y, pos.z, yaw, pitch);
    }

    /** Flags the entity so its changed velocity is sent to clients. */
    public static void markVelocityDirty(Entity entity) {
        entity.needsSync = true;
    }

    /** Damages the entity; only has an effect on the server. */
    public static void hurt(Entity entity, DamageSource source, float amount) {
        if (entity.level() instanceof ServerLevel level) {
            // hurtServer needs a ServerLevel, so on the client this call does nothing.
            entity.hurtServer(level, source, amount);
        }
    }

    /** Drops the stack at the entity; only has an effect on the server. */
    public static void spawnAtLocation(Entity entity, ItemStack stack) {
        if (entity.level() instanceof ServerLevel level) {
            entity.spawnAtLocation(level, stack);
        }
    }

    /** A damage source of the given registered type, optionally caused by an entity. */
    public static DamageSource damage(Level level, ResourceKey<DamageType> type, @Nullable Entity cause) {
        // Throws if the damage type is not present in the registry.
        Holder<DamageType> holder = level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(type);
        return new DamageSource(holder, cause);
    }

    /** Creates an entity as if spawned by using an item; may return null. */
    @Nullable
    public static <T extends Entity> T createEntity(EntityType<T> type, ServerLevel level) {
        return type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
    }

    /** The unit vector pointing along the direction. */
    public static Vec3 step(Direction direction) {
        // Direction steps are each -1, 0 or 1, so the vector has length 1 and lies along one axis.
        return new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    /** The horizontal direction closest to the given x/z vector. */
    public static Direction nearestHorizontal(double x, double z) {
        // y is fixed at 0, so any nonzero x/z yields a horizontal direction.
        return Direction.getApproximateNearest(x, 0, z);
    }

    /** Dust particle options from float color components, packed into an RGB int. */
    public static DustParticleOptions dust(float r, float g, float b, float scale) {
        // Components are expected in 0..1; a larger value spills into the neighbouring byte. For
        // example, (1, 0.5, 0) gives 255<<16 | 128<<8 | 0 = 0xFF8000.
        int rgb = (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
        return new DustParticleOptions(rgb, scale);
    }
}
