// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, plain physics, fall and wall damage.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.HitResult;

public abstract class LivingEntity extends Entity {
	private final AttributeSupplier attributes;
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private float health;
	public float yHeadRot, yHeadRotO, yBodyRot, yBodyRotO;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		attributes = DefaultAttributes.getSupplier(type);
		health = getMaxHealth();
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.KNOCKBACK_RESISTANCE)
				.add(Attributes.ARMOR).add(Attributes.FALL_DAMAGE_MULTIPLIER);
	}

	/** The base value with the modifiers of the equipped items applied. */
	public double getAttributeValue(Holder<Attribute> attribute) {
		// The value is worked out fresh from the worn items on each call, and unlike the game it
		// is not clamped to the attribute's range.
		double base = attributes.getBaseValue(attribute), add = 0, multiplyBase = 0, multiplyTotal = 1;
		for (Map.Entry<EquipmentSlot, ItemStack> worn : equipment.entrySet()) {
			for (var entry : worn.getValue().getItem().attributeModifiers().modifiers()) {
				if (entry.attribute() != attribute || !entry.slot().test(worn.getKey())) continue;
				AttributeModifier m = entry.modifier();
				switch (m.operation()) {
					case ADD_VALUE -> add += m.amount();
					case ADD_MULTIPLIED_BASE -> multiplyBase += m.amount();
					case ADD_MULTIPLIED_TOTAL -> multiplyTotal *= 1 + m.amount();
				}
			}
		}
		return (base + add) * (1 + multiplyBase) * multiplyTotal;
	}

	public int getArmorValue() {
		return Mth.floor(getAttributeValue(Attributes.ARMOR));
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Mth.clamp(health, 0, getMaxHealth());
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public boolean isDeadOrDying() {
		return health <= 0;
	}

	@Override
	public boolean isAlive() {
		return super.isAlive() && !isDeadOrDying();
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	/** Whether nothing solid lies between this entity's eyes and the other's. */
	public boolean hasLineOfSight(Entity other) {
		return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
	}

	public boolean isSleeping() {
		return false;
	}

	public boolean isFallFlying() {
		return false;
	}

	protected boolean isImmobile() {
		return isDeadOrDying();
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isDeadOrDying() || isRemoved()) return false;
		// Armor, invulnerability frames and the damage type are ignored here, so the full amount
		// comes off the health.
		setHealth(health - amount);
		if (isDeadOrDying()) die(level, source);
		return true;
	}

	protected void die(ServerLevel level, DamageSource source) {
		dropCustomDeathLoot(level, source, source.getEntity() != null);
		// The entity is discarded at once, where the game keeps a dead entity for its death
		// animation before removing it.
		discard();
	}

	protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
	}

	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		int damage = calculateFallDamage(fallDistance, multiplier);
		if (damage <= 0 || !(level() instanceof ServerLevel server)) return false;
		hurtServer(server, source, damage);
		return true;
	}

	protected int calculateFallDamage(double fallDistance, float multiplier) {
		return Math.max(0, Mth.ceil((fallDistance - 3.0) * multiplier * getAttributeValue(Attributes.FALL_DAMAGE_MULTIPLIER)));
	}

	@Override
	public void baseTick() {
		super.baseTick();
		if (isAlive() && level() instanceof ServerLevel server && isInWall()) {
			hurtServer(server, damageSources().inWall(), 1.0F);
		}
	}

	@Override
	public void tick() {
		super.tick();
		aiStep();
	}

	public void aiStep() {
		if (isControlledByLocalInstance()) travel();
	}

	protected void travel() {
		// No movement input is read here, so the entity only falls and slides.
		fall(0.08, 0.546, 0.91);
	}
}
