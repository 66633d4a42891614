// Stand-in for Minecraft's Entity: position, movement with block collision, synced data and ticking.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import org.jetbrains.annotations.Nullable;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB bb;
	private float yRot;
	private float xRot;
	private boolean removed;
	private boolean noGravity;
	private boolean onGround;
	private boolean shiftKeyDown;
	protected final SynchedEntityData entityData;
	protected final RandomSource random = RandomSource.create();
	public double xo, yo, zo, xOld, yOld, zOld;
	public float yRotO, xRotO;
	public int tickCount;
	public boolean noPhysics;
	public boolean needsSync;
	public boolean horizontalCollision;
	public boolean verticalCollision;
	public double fallDistance;

	protected Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.bb = type.getDimensions().makeBoundingBox(position);
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void readAdditionalSaveData(ValueInput input);

	protected abstract void addAdditionalSaveData(ValueOutput output);

	public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	protected void setLevel(Level level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Component getName() {
		return Component.translatable(type.getDescriptionId());
	}

	// === position ===

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		bb = getDimensions(getPose()).makeBoundingBox(position);
	}

	public void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	/** Moves to the place and rotation, with the previous-tick state snapped there too. */
	public void snapTo(double x, double y, double z, float yaw, float pitch) {
		setPos(x, y, z);
		setYRot(yaw);
		setXRot(pitch);
		setOldPosAndRot();
	}

	public void setOldPosAndRot() {
		xo = xOld = getX();
		yo = yOld = getY();
		zo = zOld = getZ();
		yRotO = yRot;
		xRotO = xRot;
	}

	public AABB getBoundingBox() {
		return bb;
	}

	public EntityDimensions getDimensions(Pose pose) {
		return type.getDimensions();
	}

	public Pose getPose() {
		// The pose is fixed to standing here, where the game reads the pose from synced data.
		return Pose.STANDING;
	}

	public float getBbWidth() {
		return type.getDimensions().width();
	}

	public float getBbHeight() {
		return type.getDimensions().height();
	}

	public float getEyeHeight() {
		return type.getDimensions().eyeHeight();
	}

	public Vec3 getEyePosition() {
		return position.add(0, getEyeHeight(), 0);
	}

	public double distanceToSqr(Entity other) {
		return position.distanceToSqr(other.position);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 v) {
		deltaMovement = v;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yaw) {
		yRot = yaw;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float pitch) {
		xRot = pitch;
	}

	public Vec3 getLookAngle() {
		return Vec3.directionFromRotation(xRot, yRot);
	}

	public float getViewYRot(float partialTick) {
		return Mth.lerp(partialTick, yRotO, yRot);
	}

	public float getViewXRot(float partialTick) {
		return Mth.lerp(partialTick, xRotO, xRot);
	}

	// === state ===

	public boolean isAlive() {
		return !removed;
	}

	public boolean isRemoved() {
		return removed;
	}

	/**
	 * This only sets the removed flag here; the game also takes the entity out of its level.
	 */
	public void discard() {
		removed = true;
	}

	/**
	 * Riding is not modelled here, so these give false, where the game checks the vehicle and the
	 * passengers.
	 */
	public boolean isPassenger() {
		return false;
	}

	public boolean isVehicle() {
		return false;
	}

	public boolean isSpectator() {
		return false;
	}

	/**
	 * This is true for every entity here, where the game's base entity gives false.
	 */
	public boolean isPickable() {
		return true;
	}

	public boolean shouldBeSaved() {
		return true;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean down) {
		shiftKeyDown = down;
	}

	public void resetFallDistance() {
		fallDistance = 0;
	}

	@Nullable
	public InterpolationHandler getInterpolation() {
		return null;
	}

	/** Whether this side moves the entity: the server, or the client for its own player. */
	protected boolean isControlledByLocalInstance() {
		return !level.isClientSide();
	}

	public DamageSources damageSources() {
		return level.damageSources();
	}

	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		return false;
	}

	@Nullable
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		if (stack.isEmpty()) return null;
		ItemEntity item = new ItemEntity(level, getX(), getY(), getZ(), stack);
		level.addFreshEntity(item);
		return item;
	}

	// === ticking and movement ===

	public void tick() {
		baseTick();
	}

	/**
	 * The body is empty here, where the game's base tick handles fire, fluids and portals.
	 */
	public void baseTick() {
	}

	/** Whether the eyes are inside a block's collision shape. */
	public boolean isInWall() {
		// Any block with a collision shape counts here, where the game also requires the block to
		// suffocate.
		if (noPhysics) return false;
		Vec3 eye = getEyePosition();
		AABB box = new AABB(eye.x - getBbWidth() * 0.4, eye.y - 1.0E-6, eye.z - getBbWidth() * 0.4,
				eye.x + getBbWidth() * 0.4, eye.y + 1.0E-6, eye.z + getBbWidth() * 0.4);
		for (BlockPos pos : blocksIn(box)) {
			for (AABB shape : level.getBlockState(pos).getCollisionShape(level, pos).toAabbs()) {
				if (shape.move(pos.getX(), pos.getY(), pos.getZ()).intersects(box)) return true;
			}
		}
		return false;
	}

	/** Moves by delta, resolving against block collision shapes one axis at a time (y, then x, then z). */
	public void move(MoverType type, Vec3 delta) {
		// Only blocks are collided with here, with no stepping up and no entity or world-border
		// collision, and always in y, x, z order, where the game may resolve z before x.
		if (noPhysics) {
			setPos(position.add(delta));
			return;
		}
		AABB box = getBoundingBox();
		List<AABB> shapes = new ArrayList<>();
		CollisionContext context = CollisionContext.of(this);
		for (BlockPos pos : blocksIn(box.expandTowards(delta).inflate(1.0E-7))) {
			BlockState state = level.getBlockState(pos);
			for (AABB shape : state.getCollisionShape(level, pos, context).toAabbs()) {
				shapes.add(shape.move(pos.getX(), pos.getY(), pos.getZ()));
			}
		}
		double dy = collide(1, box, shapes, delta.y);
		box = box.move(0, dy, 0);
		double dx = collide(0, box, shapes, delta.x);
		box = box.move(dx, 0, 0);
		double dz = collide(2, box, shapes, delta.z);
		horizontalCollision = dx != delta.x || dz != delta.z;
		verticalCollision = dy != delta.y;
		onGround = verticalCollision && delta.y < 0;
		setPos(getX() + dx, getY() + dy, getZ() + dz);
		checkFallDamage(dy, onGround);
		Vec3 v = getDeltaMovement();
		setDeltaMovement(dx != delta.x ? 0 : v.x, dy != delta.y ? 0 : v.y, dz != delta.z ? 0 : v.z);
	}

	/** Moves by the velocity, then slows it by the friction (on the ground or in the air) and pulls it down by gravity. */
	protected void fall(double gravity, double groundFriction, double airFriction) {
		move(MoverType.SELF, deltaMovement);
		double friction = onGround ? groundFriction : airFriction;
		setDeltaMovement(deltaMovement.x * friction, (deltaMovement.y - (noGravity ? 0 : gravity)) * 0.98, deltaMovement.z * friction);
	}

	/** Adds a drop to the fall distance, or takes fall damage on landing. */
	protected void checkFallDamage(double dy, boolean landed) {
		if (landed) {
			if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
			resetFallDistance();
		} else if (dy < 0) {
			fallDistance -= dy;
		}
	}

	private static double collide(int axis, AABB box, List<AABB> shapes, double d) {
		for (AABB s : shapes) {
			double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
			double[] slo = {s.minX, s.minY, s.minZ}, shi = {s.maxX, s.maxY, s.maxZ};
			boolean overlaps = true;
			for (int i = 0; i < 3; i++) {
				if (i != axis && (hi[i] <= slo[i] + 1.0E-7 || lo[i] >= shi[i] - 1.0E-7)) overlaps = false;
			}
			if (!overlaps) continue;
			if (d > 0 && hi[axis] <= slo[axis] + 1.0E-7) d = Math.min(d, slo[axis] - hi[axis]);
			if (d < 0 && lo[axis] >= shi[axis] - 1.0E-7) d = Math.max(d, shi[axis] - lo[axis]);
		}
		return Math.abs(d) < 1.0E-7 ? 0 : d;
	}

	private static List<BlockPos> blocksIn(AABB box) {
		List<BlockPos> out = new ArrayList<>();
		for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++)
			for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++)
				for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) out.add(new BlockPos(x, y, z));
		return out;
	}
}
