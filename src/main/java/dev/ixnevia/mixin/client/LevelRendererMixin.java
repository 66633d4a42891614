/*
 * Hooks the level renderer's render method so portal geometry is drawn right after the prepared
 * feature frame is closed. The injected handler passes the camera state to a helper, which pushes
 * the camera's view rotation onto the global model-view stack. The helper then calls
 * PortalRenderer with the main camera, the view and projection matrices and the partial tick, and
 * pops the matrix afterwards.
 */
package dev.ixnevia.mixin.client;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ixnevia.client.render.PortalRenderer;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4fc;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    /**
     * With shift AFTER, the handler runs just after the close call returns rather than before it.
     * Its parameters match render's arguments, followed by the callback info.
     */
    @Inject(
        method = "render",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/feature/FeatureRenderDispatcher$PreparedFrame;close()V",
            shift = At.Shift.AFTER
        )
    )
    private void ixnevia$drawPortals(
        GraphicsResourceAllocator graphicsResourceAllocator,
        DeltaTracker delta,
        boolean doBlockOutline,
        CameraRenderState camera,
        Matrix4fc frustumMatrix,
        GpuBufferSlice terrainFog,
        Vector4f fogColor,
        boolean shouldRenderSky,
        CallbackInfo ci
    ) {
        drawPortals(camera);
    }

    private static void drawPortals(CameraRenderState camera) {
        Minecraft minecraft = Minecraft.getInstance();
        // Apply the camera's view rotation to the model-view stack for the duration of portal rendering
        RenderSystem.getModelViewStack()
            .pushMatrix()
            .mul(camera.viewRotationMatrix);

        // The pop sits in finally so that an exception from PortalRenderer.render still leaves the
        // shared model-view stack balanced for later rendering.
        try {
            PortalRenderer.render(
                minecraft.gameRenderer.mainCamera(),
                camera.viewRotationMatrix,
                camera.projectionMatrix,
                minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false)
            );
        } finally {
            RenderSystem.getModelViewStack().popMatrix();
        }
    }
}
