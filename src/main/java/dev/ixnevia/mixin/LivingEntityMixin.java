package dev.ixnevia.mixin;

import dev.ixnevia.registry.ModItems;
import dev.ixnevia.registry.ModSounds;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * A wearer of the long fall boots who lands from a fall that would have hurt hears the boots take it.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
	/** The game's safe fall height: a shorter fall never hurts. */
	private static final double SAFE_FALL_DISTANCE = 3.0;

	@Inject(method = "causeFallDamage", at = @At("HEAD"))
	private void ixnevia$bootsLand(double fallDistance, float multiplier, DamageSource source,
			CallbackInfoReturnable<Boolean> cir) {
		LivingEntity self = (LivingEntity) (Object) this;
		if ((fallDistance - SAFE_FALL_DISTANCE) * multiplier > 0
				&& self.getItemBySlot(EquipmentSlot.FEET).is(ModItems.LONG_FALL_BOOTS.get())) {
			self.level().playSound(null, self.getX(), self.getY(), self.getZ(), ModSounds.BOOTS_LAND.get(),
					SoundSource.PLAYERS, 1.0F, 1.0F);
		}
	}
}
