package dev.ixnevia.mixin.client;

import dev.ixnevia.client.ClientGun;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Holding a gun, attack fires the primary portal and use the secondary one, in place of the game's
 * own attack, mining and use.
 */
@Mixin(Minecraft.class)
public abstract class MinecraftMixin {
	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void ixnevia$fireOnAttack(CallbackInfoReturnable<Boolean> cir) {
		if (ClientGun.onAttack()) {
			cir.setReturnValue(false);
		}
	}

	@Inject(method = "continueAttack", at = @At("HEAD"), cancellable = true)
	private void ixnevia$noMining(boolean leftClick, CallbackInfo ci) {
		if (ClientGun.suppressMining()) {
			ci.cancel();
		}
	}

	@Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
	private void ixnevia$fireOnUse(CallbackInfo ci) {
		if (ClientGun.onUse()) {
			ci.cancel();
		}
	}
}
