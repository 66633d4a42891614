// Stand-in for Minecraft's ItemStackRenderState: an item to draw, shown by the stand-in as its flat texture.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class ItemStackRenderState {
	@Nullable
	Identifier item;

	public boolean isEmpty() {
		return item == null;
	}

	public void submit(PoseStack pose, SubmitNodeCollector collector, int light, int overlay, int outlineColor) {
		if (item == null) return;
		// Draws a flat unit square with the item's texture instead of its baked model; overlay and
		// outline colour go unused.
		Identifier texture = Identifier.fromNamespaceAndPath(item.getNamespace(), "textures/item/" + item.getPath() + ".png");
		collector.submitCustomGeometry(pose, RenderTypes.entityCutout(texture), (p, out) -> {
			float[][] corners = {{-0.5F, -0.5F, 0, 1}, {0.5F, -0.5F, 1, 1}, {0.5F, 0.5F, 1, 0}, {-0.5F, 0.5F, 0, 0}};
			for (float[] c : corners) {
				Vector3f at = p.pose().transformPosition(new Vector3f(c[0], c[1], 0));
				out.addVertex(at.x, at.y, at.z).setColor(-1).setUv(c[2], c[3]).setLight(light).setNormal(0, 0, 1);
			}
		});
	}
}
