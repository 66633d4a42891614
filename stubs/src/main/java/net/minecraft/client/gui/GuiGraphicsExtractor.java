// Stand-in for Minecraft's GuiGraphicsExtractor: records the sprites drawn on the HUD.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
	public record Blit(Identifier sprite, int x, int y, int width, int height, int color) {
	}

	private final int width;
	private final int height;
	public final List<Blit> blits = new ArrayList<>();

	public GuiGraphicsExtractor(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	public void blit(RenderPipeline pipeline, Identifier sprite, int x, int y, float u, float v, int width, int height,
					 int textureWidth, int textureHeight, int color) {
		// Only records the sprite, position, size and colour, dropping the pipeline, UV offset and
		// texture size. Nothing is drawn, while the real class queues a textured quad.
		blits.add(new Blit(sprite, x, y, width, height, color));
	}
}
