// Stand-in for Minecraft's ModelPart: boxes and child parts under a pose, drawn as textured quads.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import org.joml.Vector3f;

public final class ModelPart {
	/** A box in pixels, with its texture offset and the texture size. */
	public record Cube(float u, float v, float x, float y, float z, float w, float h, float d, int texWidth, int texHeight) {
	}

	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	public final PartPose pose;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
		this.cubes = cubes;
		this.children = children;
		this.pose = pose;
	}

	/** Emits every face of every box, placed by the pose, then the children. */
	public void render(PoseStack.Pose parent, VertexConsumer out, int light, int overlay) {
		PoseStack.Pose p = parent.copy();
		p.pose().translate(pose.x() / 16, pose.y() / 16, pose.z() / 16).rotateZYX(pose.zRot(), pose.yRot(), pose.xRot());
		for (Cube c : cubes) {
			AABB box = new AABB(c.x() / 16, c.y() / 16, c.z() / 16, (c.x() + c.w()) / 16, (c.y() + c.h()) / 16, (c.z() + c.d()) / 16);
			for (Direction side : Direction.values()) {
				float[] uv = uvRect(c, side);
				BakedQuad quad = BakedQuad.face(box, side, ChunkSectionLayer.SOLID);
				for (int i = 0; i < 4; i++) {
					float[] v = quad.vertex(i);
					Vector3f at = p.pose().transformPosition(new Vector3f(v[0], v[1], v[2]));
					out.addVertex(at.x, at.y, at.z).setColor(0xFFFFFFFF)
							.setUv((uv[0] + (uv[2] - uv[0]) * v[3]) / c.texWidth(), (uv[1] + (uv[3] - uv[1]) * v[4]) / c.texHeight())
							.setLight(light).setNormal(side.getStepX(), side.getStepY(), side.getStepZ());
				}
			}
		}
		children.values().forEach(child -> child.render(p, out, light, overlay));
	}

	/** The box texture layout: the face's rectangle in pixels, from the texture offset. */
	private static float[] uvRect(Cube c, Direction side) {
		float u = c.u(), v = c.v(), w = c.w(), h = c.h(), d = c.d();
		return switch (side) {
			case DOWN -> new float[] {u + d, v, u + d + w, v + d};
			case UP -> new float[] {u + d + w, v, u + d + 2 * w, v + d};
			case WEST -> new float[] {u, v + d, u + d, v + d + h};
			case NORTH -> new float[] {u + d, v + d, u + d + w, v + d + h};
			case EAST -> new float[] {u + d + w, v + d, u + 2 * d + w, v + d + h};
			case SOUTH -> new float[] {u + 2 * d + w, v + d, u + 2 * d + 2 * w, v + d + h};
		};
	}
}
