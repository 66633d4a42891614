// Stand-in for the render API's RenderPass: draws go into the colour texture it was opened on.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import net.minecraft.client.renderer.rendertype.RenderType;

public class RenderPass implements AutoCloseable {
	private final GpuTextureView colour;
	private boolean uniformsBound;
	private boolean closed;

	public RenderPass(GpuTextureView colour) {
		this.colour = colour;
	}

	public void bindUniforms() {
		uniformsBound = true;
	}

	/** Starts one draw of the render type; the vertices given to the consumer are recorded with it. */
	public VertexConsumer draw(RenderType type) {
		if (closed || !uniformsBound) throw new IllegalStateException("Draw in a closed pass or before its uniforms are bound");
		GpuTexture.Draw draw = new GpuTexture.Draw(type, new ArrayList<>());
		colour.texture().draws.add(draw);
		return new VertexConsumer() {
			private GpuTexture.Vertex last;

			public VertexConsumer addVertex(float x, float y, float z) {
				last = new GpuTexture.Vertex();
				last.x = x;
				last.y = y;
				last.z = z;
				draw.vertices().add(last);
				return this;
			}

			public VertexConsumer setColor(int r, int g, int b, int a) {
				last.color = a << 24 | r << 16 | g << 8 | b;
				return this;
			}

			public VertexConsumer setUv(float u, float v) {
				last.u = u;
				last.v = v;
				return this;
			}

			public VertexConsumer setUv2(int u, int v) {
				return this;
			}

			public VertexConsumer setNormal(float x, float y, float z) {
				return this;
			}
		};
	}

	@Override
	public void close() {
		closed = true;
	}
}
