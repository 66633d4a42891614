package dev.ixnevia.client;

import dev.ixnevia.IxneVia;
import dev.ixnevia.item.PortalGunItem;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalTint;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * The dual crosshair: one glyph per portal colour, drawn filled while the held gun has that
 * portal open and tinted with the gun variant's colour for it. Shown in first person only, while
 * a gun is held and the HUD is visible.
 */
public final class PortalCrosshair {

    // Sprite size; both glyphs share the same box.
    private static final int WIDTH = 17;
    /**
     * The box is centred with integer division, so an odd size rounds toward the top-left.
     */
    private static final int HEIGHT = 25;

    // [color][filled]
    private static final Identifier[][] SPRITES = {
            {texture("primary_empty"), texture("primary_filled")},
            {texture("secondary_empty"), texture("secondary_filled")}
    };

    private PortalCrosshair() {}

    private static Identifier texture(String name) {
        return IxneVia.id("textures/gui/crosshair_" + name + ".png");
    }

    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || ClientCompat.hudHidden(mc) || !mc.options.getCameraType().isFirstPerson()) {
            return;
        }
        ItemStack gun = PortalGunItem.held(mc.player);
        if (gun == null) return;

        UUID id = PortalGunItem.gunId(gun);
        PortalIndex portals = ClientPortals.index();

        int x = (graphics.guiWidth() - WIDTH) / 2;
        int y = (graphics.guiHeight() - HEIGHT) / 2;
        GunVariant variant = ((PortalGunItem) gun.getItem()).variant();

        // The sprites are tinted with the variant's colour for each portal.
        for (PortalColor color : PortalColor.values()) {
            // Without a gun id, both glyphs draw empty.
            boolean open = id != null && portals.find(id, color) != null;
            PortalTint tint = variant.tint(color);
            // Indexed by ordinal, so PortalColor's constants must match the rows of SPRITES in
            // order and number; an extra constant would index past the array.
            Identifier sprite = SPRITES[color.ordinal()][open ? 1 : 0];
            // Both glyphs are drawn at the same spot, so each sprite must leave the other's part
            // of the box clear.
            graphics.blit(RenderPipelines.GUI_TEXTURED, sprite, x, y, 0, 0, WIDTH, HEIGHT, WIDTH, HEIGHT, argb(tint));
        }
    }

    /**
     * Expects components in 0..1; red 1.0 gives 255 << 16, which is 0xFF0000. A component above 1
     * would spill into the next channel.
     */
    private static int argb(PortalTint tint) {
        return 0xFF000000
                | (Math.round(tint.red() * 255) << 16)
                | (Math.round(tint.green() * 255) << 8)
                | Math.round(tint.blue() * 255);
    }
}
