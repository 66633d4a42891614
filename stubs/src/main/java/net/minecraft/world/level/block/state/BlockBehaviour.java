// Stand-in for Minecraft's BlockBehaviour: the overridable behaviour of blocks, their properties and BlockStateBase.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SupportType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import org.jetbrains.annotations.Nullable;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return properties.air ? Shapes.empty() : Shapes.block();
	}

	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbor,
								   @Nullable Orientation orientation, boolean moved) {
	}

	protected RenderShape getRenderShape(BlockState state) {
		return properties.air ? RenderShape.INVISIBLE : RenderShape.MODEL;
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
										  InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected boolean isSignalSource(BlockState state) {
		return properties.signalSource;
	}

	public static class Properties {
		ResourceKey<Block> id;
		ToIntFunction<BlockState> lightLevel = state -> 0;
		boolean air;
		boolean signalSource;

		public static Properties of() {
			return new Properties();
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		/**
		 * mapColor, strength, sound and noOcclusion ignore their arguments in this stub, unlike
		 * Minecraft, where they set the color, hardness, resistance, sound and occlusion.
		 */
		public Properties mapColor(MapColor color) {
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			return this;
		}

		public Properties sound(SoundType sound) {
			return this;
		}

		public Properties noOcclusion() {
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> lightLevel) {
			this.lightLevel = lightLevel;
			return this;
		}

		public Properties air() {
			air = true;
			return this;
		}

		public Properties signalSource() {
			signalSource = true;
			return this;
		}

		public ResourceKey<Block> id() {
			return id;
		}
	}

	/** One state of a block: its block and property values, with the queries that go to the block. */
	public abstract static class BlockStateBase {
		private final Block owner;
		private final Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values;
		private final StateDefinition<Block, BlockState> definition;

		protected BlockStateBase(Block owner, Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values,
								 StateDefinition<Block, BlockState> definition) {
			this.owner = owner;
			this.values = values;
			this.definition = definition;
		}

		private BlockState self() {
			return (BlockState) this;
		}

		public Block getBlock() {
			return owner;
		}

		public boolean is(TagKey<Block> tag) {
			return standin.launch.Resources.tagged(tag, net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(owner));
		}

		public boolean isAir() {
			return owner.properties.air;
		}

		public boolean hasBlockEntity() {
			return owner instanceof EntityBlock;
		}

		public Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> getValues() {
			return values;
		}

		@SuppressWarnings("unchecked")
		public <T extends Comparable<T>> T getValue(net.minecraft.world.level.block.state.properties.Property<T> property) {
			Comparable<?> value = values.get(property);
			if (value == null) throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
			return (T) value;
		}

		public <T extends Comparable<T>, V extends T> BlockState setValue(net.minecraft.world.level.block.state.properties.Property<T> property, V value) {
			getValue(property);
			Map<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> changed = new java.util.LinkedHashMap<>(values);
			changed.put(property, value);
			// A value outside the property's possible values gives null here, unlike Minecraft,
			// which throws.
			return definition.get(changed);
		}

		public VoxelShape getShape(BlockGetter level, BlockPos pos) {
			return getShape(level, pos, CollisionContext.empty());
		}

		public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			return owner.getShape(self(), level, pos, context);
		}

		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
			return getCollisionShape(level, pos, CollisionContext.empty());
		}

		/** The shape entities collide with; the one query that movement makes per block, with the entity in the context. */
		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			// This is always the block's getShape here, while Minecraft asks the block's own
			// collision shape, which can differ.
			return owner.getShape(self(), level, pos, context);
		}

		/** Whether the collision shape covers the whole face toward the given side. */
		public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face, SupportType support) {
			// The support type is ignored, unlike Minecraft, where CENTER and RIGID test only part
			// of the face; here one box spanning the face is enough.
			for (AABB box : getCollisionShape(level, pos).toAabbs()) {
				double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
				int axis = face.getAxis().ordinal();
				boolean touches = face.getAxisDirection() == Direction.AxisDirection.POSITIVE ? hi[axis] >= 1 : lo[axis] <= 0;
				boolean covers = true;
				for (int i = 0; i < 3; i++) if (i != axis && (lo[i] > 0 || hi[i] < 1)) covers = false;
				if (touches && covers) return true;
			}
			return false;
		}

		public RenderShape getRenderShape() {
			return owner.getRenderShape(self());
		}

		public FluidState getFluidState() {
			// This is always empty in this stub, even for blocks that hold a fluid in Minecraft.
			return FluidState.EMPTY;
		}

		public long getSeed(BlockPos pos) {
			// This is the packed position itself, unlike Minecraft, which mixes the coordinates
			// into a hashed seed.
			return pos.asLong();
		}

		public int getLightEmission() {
			return owner.properties.lightLevel.applyAsInt(self());
		}

		public boolean isSignalSource() {
			return owner.isSignalSource(self());
		}

		public void handleNeighborChanged(Level level, BlockPos pos, Block neighbor, @Nullable Orientation orientation, boolean moved) {
			owner.neighborChanged(self(), level, pos, neighbor, orientation, moved);
		}

		public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
			return owner.useItemOn(stack, self(), level, hit.getBlockPos(), player, hand, hit);
		}

		public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
			return owner.useWithoutItem(self(), level, hit.getBlockPos(), player, hit);
		}

		@Override
		public String toString() {
			StringBuilder out = new StringBuilder(String.valueOf(owner));
			if (!values.isEmpty()) {
				out.append('[');
				values.forEach((p, v) -> out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(p.getName()).append('=').append(name(p, v)));
				out.append(']');
			}
			return out.toString();
		}

		@SuppressWarnings({"unchecked", "rawtypes"})
		private static String name(net.minecraft.world.level.block.state.properties.Property p, Comparable v) {
			return p.getName(v);
		}
	}
}
