/*
 * Gathers client helpers for rendering and the HUD behind fixed static methods: the main render
 * target, drawing a prepared entity queue, HUD visibility, sky colour, and a set of render types.
 * Most methods forward to a single game call. drawQueue follows a sequence: it prepares the frame
 * from the queue, opens a pass on the main target's colour and depth views, binds the default
 * uniforms, draws every feature, then closes the pass and the frame.
 */
package dev.ixnevia.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Optional;
import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public final class ClientCompat {
    private ClientCompat() {
    }

    public static RenderTarget mainTarget(Minecraft mc) {
        return mc.gameRenderer.mainRenderTarget();
    }

    /** Renders a prepared entity queue into the main render target as a portal view. */
    public static void drawQueue(SubmitNodeStorage queue) {
        Minecraft mc = Minecraft.getInstance();
        RenderTarget target = mc.gameRenderer.mainRenderTarget();
        // The empty clear values mean the pass draws over the target's existing colour and depth.
        // Try-with-resources closes the pass before the frame.
        try (FeatureRenderDispatcher.PreparedFrame frame =
                        mc.gameRenderer.featureRenderDispatcher().prepareFrame(queue);
                RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
                        .createRenderPass(() -> "Portal view", target.getColorTextureView(),
                                Optional.empty(), target.getDepthTextureView(), OptionalDouble.empty())) {
            // The pass needs the default shader uniforms bound before features are drawn.
            RenderSystem.bindDefaultUniforms(pass);
            FeatureRenderDispatcher.renderAllFeatures(pass, frame);
        }
    }

    public static boolean hudHidden(Minecraft mc) {
        return mc.gui.hud.isHidden();
    }

    /** Sets the HUD state, toggling only when it differs. */
    public static void setHudHidden(Minecraft mc, boolean hidden) {
        // toggle flips the state, so the check makes repeated calls with the same value harmless.
        if (mc.gui.hud.isHidden() != hidden) {
            mc.gui.hud.toggle();
        }
    }

    public static int skyColor(ClientLevel level, Vec3 at, float partialTick) {
        // The mask drops the alpha byte and keeps RGB, for example 0xFF78A7FF becomes 0x78A7FF.
        return ARGB.colorFromVector3f(level.environmentAttributes()
                .getValue(EnvironmentAttributes.SKY_COLOR, at, null)) & 0xFFFFFF;
    }

    public static RenderType[] blockLayers() {
        // Each call builds a new array, ordered solid, cutout, translucent.
        return new RenderType[]{
                RenderTypes.solidMovingBlock(),
                RenderTypes.cutoutMovingBlock(),
                RenderTypes.translucentMovingBlock()
        };
    }

    public static RenderType layerType(ChunkSectionLayer layer) {
        // Any layer other than SOLID or CUTOUT falls to the translucent type.
        return switch (layer) {
            case SOLID -> RenderTypes.solidMovingBlock();
            case CUTOUT -> RenderTypes.cutoutMovingBlock();
            default -> RenderTypes.translucentMovingBlock();
        };
    }

    public static RenderType fluidLayer(FluidState fluid) {
        // Every fluid state gets the same translucent type as the translucent branch of layerType.
        return RenderTypes.translucentMovingBlock();
    }

    public static void rotate(PoseStack pose, Axis axis, float degrees) {
        pose.rotateDegrees(axis, degrees);
    }

    public static RenderType entityCutoutNoCull(Identifier texture) {
        return RenderTypes.entityCutout(texture);
    }

    public static RenderType text(Identifier texture) {
        return RenderTypes.text(texture);
    }

    public static RenderType debugQuads() {
        return RenderTypes.debugQuads();
    }

    public static RenderType lightning() {
        return RenderTypes.lightning();
    }

    public static RenderType entityTranslucent(Identifier texture) {
        return RenderTypes.entityTranslucent(texture);
    }
}
