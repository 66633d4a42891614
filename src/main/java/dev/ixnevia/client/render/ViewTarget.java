package dev.ixnevia.client.render;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.ixnevia.IxneVia;
import dev.ixnevia.client.ClientCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

import org.jetbrains.annotations.Nullable;

/**
 * The off-screen target a portal's view is drawn into. Between {@link #begin} and {@link #end} it
 * stands in for the main target; its colour texture is then drawn on the opening under
 * {@link #texture()}.
 */
public final class ViewTarget {

    private static final Identifier TEXTURE = IxneVia.id("portal_view");

    @Nullable
    private static RenderTarget target;
    private static boolean drawing;

    private ViewTarget() {}

    /** Sizes the target like the main one, clears it to the sky colour and redirects drawing into it. */
    public static void begin(int skyColour) {
        Minecraft mc = Minecraft.getInstance();
        RenderTarget main = ClientCompat.mainTarget(mc);
        if (target == null || target.width != main.width || target.height != main.height) {
            target = new TextureTarget("Portal view", main.width, main.height, true);
            mc.getTextureManager().register(TEXTURE, new View(target));
        }
        RenderSystem.getDevice().createCommandEncoder().clearColorAndDepthTextures(
                target.getColorTexture(), 0xFF000000 | skyColour, target.getDepthTexture(), 1.0);
        drawing = true;
    }

    public static void end() {
        drawing = false;
    }

    /** The target to hand out as the main one while a view is drawn, else null. */
    @Nullable
    public static RenderTarget redirect() {
        return drawing ? target : null;
    }

    /** The id the view's colour texture is registered under. */
    public static Identifier texture() {
        return TEXTURE;
    }

    private static final class View extends AbstractTexture {
        View(RenderTarget target) {
            this.texture = target.getColorTexture();
            this.textureView = target.getColorTextureView();
        }
    }
}
