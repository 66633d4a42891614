/*
 * Makes GameRenderer.mainRenderTarget return ViewTarget.redirect() whenever that value is
 * non-null, so drawing aimed at the main target goes to that view target instead. When it is null,
 * the vanilla method runs as normal.
 */
package dev.ixnevia.mixin.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import dev.ixnevia.client.render.ViewTarget;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Returns the view target as the main render target while a redirect is active.
 */
@Mixin(GameRenderer.class)
public abstract class GameRendererMixin {
	/**
	 * The injection must be cancellable; Mixin throws if setReturnValue is called on a callback
	 * that is not.
	 */
	@Inject(method = "mainRenderTarget", at = @At("HEAD"), cancellable = true)
	private void ixnevia$drawIntoView(CallbackInfoReturnable<RenderTarget> cir) {
		RenderTarget view = ViewTarget.redirect();
		if (view != null) {
			cir.setReturnValue(view);
		}
	}
}
