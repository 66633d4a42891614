// Stand-in for Minecraft's BakedQuad: four corners of a model face (x, y, z, u, v each), its side and its layer.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.chunk.ChunkSectionLayer;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public record BakedQuad(float[][] vertices, Direction direction, MaterialInfo materialInfo) {
	public record MaterialInfo(ChunkSectionLayer layer) {
	}

	public float[] vertex(int index) {
		return vertices[index];
	}

	/** The face of the box toward the given side, textured corner to corner. */
	public static BakedQuad face(AABB box, Direction side, ChunkSectionLayer layer) {
		double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
		int a = side.getAxis().ordinal(), u = (a + 1) % 3, v = (a + 2) % 3;
		int[][] corners = {{0, 0}, {1, 0}, {1, 1}, {0, 1}};
		float[][] vertices = new float[4][];
		for (int i = 0; i < 4; i++) {
			double[] p = new double[3];
			p[a] = side.getAxisDirection() == Direction.AxisDirection.POSITIVE ? hi[a] : lo[a];
			p[u] = corners[i][0] == 0 ? lo[u] : hi[u];
			p[v] = corners[i][1] == 0 ? lo[v] : hi[v];
			vertices[i] = new float[] {(float) p[0], (float) p[1], (float) p[2], corners[i][0], 1 - corners[i][1]};
		}
		return new BakedQuad(vertices, side, new MaterialInfo(layer));
	}
}
