// Stand-in for Minecraft's LevelRenderer: draws the frame's submitted features into the main target (the stand-in world submits none).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.GraphicsResourceAllocator;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import java.util.Optional;
import java.util.OptionalDouble;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.feature.FeatureRenderDispatcher;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import org.joml.Matrix4fc;
import org.joml.Vector4f;

public class LevelRenderer {
	private final Minecraft minecraft;

	public LevelRenderer(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	/**
	 * Uses none of its arguments and only clears to black and draws a new, empty submission store,
	 * whereas Minecraft's renders sky, terrain, entities and fog.
	 */
	public void render(GraphicsResourceAllocator allocator, DeltaTracker delta, boolean renderBlockOutline, CameraRenderState camera,
					   Matrix4fc frustumMatrix, GpuBufferSlice terrainFog, Vector4f fogColor, boolean shouldRenderSky) {
		RenderTarget target = minecraft.gameRenderer.mainRenderTarget();
		target.getColorTexture().clear(0xFF000000);
		FeatureRenderDispatcher.PreparedFrame frame = minecraft.gameRenderer.featureRenderDispatcher().prepareFrame(new SubmitNodeStorage());
		RenderPass pass = RenderSystem.getDevice().createCommandEncoder()
				.createRenderPass(() -> "Level", target.getColorTextureView(), Optional.empty(), target.getDepthTextureView(), OptionalDouble.empty());
		RenderSystem.bindDefaultUniforms(pass);
		FeatureRenderDispatcher.renderAllFeatures(pass, frame);
		pass.close();
		frame.close();
	}
}
