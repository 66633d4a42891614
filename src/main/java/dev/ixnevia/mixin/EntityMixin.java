package dev.ixnevia.mixin;

import dev.ixnevia.portal.PortalIndex;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * An entity passing through a linked opening is not inside the wall, so it does not suffocate there.
 */
@Mixin(Entity.class)
public abstract class EntityMixin {
	@Inject(method = "isInWall", at = @At("HEAD"), cancellable = true)
	private void ixnevia$notInWallInOpening(CallbackInfoReturnable<Boolean> cir) {
		Entity self = (Entity) (Object) this;
		if (PortalIndex.of(self.level()).insideAnyOpening(self)) {
			cir.setReturnValue(false);
		}
	}
}
