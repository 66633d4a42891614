// Stand-in for Minecraft's Level: block states in a map (absent = air), block entities, entities in a list, sounds and particles recorded.
package net.minecraft.world.level;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeReader;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements BlockGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final Codec<ResourceKey<Level>> RESOURCE_KEY_CODEC =
			Codec.STRING.xmap(s -> ResourceKey.create(Registries.DIMENSION, Identifier.parse(s)), k -> k.identifier().toString());

	/** A sound played in the world. */
	public record Sound(SoundEvent event, double x, double y, double z, SoundSource source, float volume, float pitch) {
	}

	/** A particle burst sent or added. */
	public record Particles(ParticleOptions options, double x, double y, double z, int count) {
	}

	protected final Map<BlockPos, BlockState> blocks;
	protected final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final boolean isClientSide;
	private final RandomSource random = RandomSource.create();
	private final DamageSources damageSources = new DamageSources();
	protected long gameTime;
	public final List<Sound> sounds = new ArrayList<>();
	public final List<Particles> particles = new ArrayList<>();

	protected Level(ResourceKey<Level> dimension, Map<BlockPos, BlockState> blocks, boolean isClientSide) {
		this.dimension = dimension;
		this.blocks = blocks;
		this.isClientSide = isClientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public boolean isClientSide() {
		return isClientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	public RandomSource getRandom() {
		return random;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.INSTANCE;
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public EnvironmentAttributeReader environmentAttributes() {
		return new EnvironmentAttributeReader();
	}

	// === blocks ===

	public boolean isLoaded(BlockPos pos) {
		// Checks fixed bounds only, y in [-64, 320) and |x|, |z| under 30,000,000, whereas the
		// game asks whether the chunk is loaded.
		return pos.getY() >= -64 && pos.getY() < 320 && Math.abs(pos.getX()) < 30_000_000 && Math.abs(pos.getZ()) < 30_000_000;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	@Nullable
	public BlockEntity getBlockEntity(BlockPos pos) {
		return blockEntities.get(pos);
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	/** Sets the state, replaces the block entity when the block changes, and tells the neighbours. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (!isLoaded(pos) || old == state) return false;
		if (state.isAir()) blocks.remove(pos);
		else blocks.put(pos, state);
		BlockEntity be = blockEntities.get(pos);
		if (be != null && old.getBlock() != state.getBlock()) {
			blockEntities.remove(pos);
			be.preRemoveSideEffects(pos, old);
			be.setRemoved();
			be = null;
		}
		if (be != null) be.setBlockState(state);
		else if (state.getBlock() instanceof EntityBlock block) addBlockEntity(block.newBlockEntity(pos, state));
		sendBlockUpdated(pos, old, state, flags);
		// Only the neighbour bit of flags counts, and neighbours get no shape updates, unlike the
		// game; the orientation passed is null.
		if ((flags & Block.UPDATE_NEIGHBORS) != 0) {
			for (Direction d : Direction.values()) {
				getBlockState(pos.relative(d)).handleNeighborChanged(this, pos.relative(d), state.getBlock(), null, false);
			}
		}
		return true;
	}

	public void addBlockEntity(@Nullable BlockEntity be) {
		if (be == null) return;
		be.setLevel(this);
		blockEntities.put(be.getBlockPos(), be);
	}

	public boolean removeBlock(BlockPos pos, boolean moved) {
		// Ignores moved and always leaves air, whereas the game leaves the block's fluid, such as
		// the water of a waterlogged block.
		return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
	}

	/** Breaks the block, dropping its item form when asked. */
	public boolean destroyBlock(BlockPos pos, boolean drop) {
		BlockState state = getBlockState(pos);
		if (state.isAir()) return false;
		// Drops one stack of the block's own item, with no loot table and no break particles or
		// sound, unlike the game.
		if (drop) Block.popResource(this, pos, new net.minecraft.world.item.ItemStack(state.getBlock()));
		return removeBlock(pos, false);
	}

	/**
	 * Empty here, whereas the game's server and client levels implement it to send or re-render
	 * the changed block.
	 */
	public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {
	}

	/** Whether a neighbour is a signal source. */
	public boolean hasNeighborSignal(BlockPos pos) {
		for (Direction d : Direction.values()) {
			// Only asks whether a neighbour is a source at all, whereas the game asks each
			// neighbour for its signal strength.
			if (getBlockState(pos.relative(d)).isSignalSource()) return true;
		}
		return false;
	}

	/** Walks the blocks along the ray and returns the nearest hit on their shapes, or a miss at the end. */
	public BlockHitResult clip(ClipContext context) {
		Vec3 a = context.getFrom(), b = context.getTo(), d = b.subtract(a);
		int[] pos = {Mth.floor(a.x), Mth.floor(a.y), Mth.floor(a.z)};
		double[] start = {a.x, a.y, a.z}, dir = {d.x, d.y, d.z}, next = new double[3], delta = new double[3];
		int[] step = new int[3];
		for (int i = 0; i < 3; i++) {
			step[i] = dir[i] > 0 ? 1 : dir[i] < 0 ? -1 : 0;
			delta[i] = step[i] == 0 ? Double.MAX_VALUE : 1 / Math.abs(dir[i]);
			next[i] = step[i] == 0 ? Double.MAX_VALUE
					: (step[i] > 0 ? pos[i] + 1 - start[i] : start[i] - pos[i]) * delta[i];
		}
		while (true) {
			BlockPos at = new BlockPos(pos[0], pos[1], pos[2]);
			VoxelShape shape = context.getBlockShape(getBlockState(at), this, at);
			BlockHitResult hit = shape.isEmpty() ? null : shape.clip(a, b, at);
			if (hit != null) return hit;
			int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
			if (next[axis] > 1) break;
			pos[axis] += step[axis];
			next[axis] += delta[axis];
		}
		return BlockHitResult.miss(b, Direction.getApproximateNearest(-d.x, -d.y, -d.z), BlockPos.containing(b));
	}

	// === entities ===

	public boolean addFreshEntity(Entity entity) {
		// Always accepts, even an entity already listed, whereas the game's server level can
		// refuse one and return false.
		entities.add(entity);
		return true;
	}

	@Nullable
	public Entity getEntity(int id) {
		for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
		return null;
	}

	public List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : entities) {
			if (e != except && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(e)) out.add(e);
		}
		return out;
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : getEntities(null, area, type::isInstance)) {
			if (filter.test(type.cast(e))) out.add(type.cast(e));
		}
		return out;
	}

	/** Every entity in the level, for the host. */
	public List<Entity> entities() {
		return entities;
	}

	/** One tick of each entity, with its previous position kept first. */
	protected void tickEntities() {
		for (Entity e : List.copyOf(entities)) {
			if (e.isRemoved()) continue;
			e.setOldPosAndRot();
			e.tickCount++;
			e.tick();
		}
		entities.removeIf(Entity::isRemoved);
	}

	// === effects ===

	public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
						  float volume, float pitch) {
		sounds.add(new Sound(sound, x, y, z, source, volume, pitch));
	}

	public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
		particles.add(new Particles(options, x, y, z, 1));
	}
}
