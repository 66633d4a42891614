// Stand-in for Minecraft's FeatureRenderDispatcher: turns submissions into draws in a render pass.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.systems.RenderPass;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeStorage;

public class FeatureRenderDispatcher {
	public PreparedFrame prepareFrame(SubmitNodeStorage storage) {
		return new PreparedFrame(List.copyOf(storage.submissions()));
	}

	public static void renderAllFeatures(RenderPass pass, PreparedFrame frame) {
		for (SubmitNodeStorage.Submission s : frame.submissions) s.renderer().render(s.pose(), pass.draw(s.type()));
	}

	public static class PreparedFrame implements AutoCloseable {
		private final List<SubmitNodeStorage.Submission> submissions;

		PreparedFrame(List<SubmitNodeStorage.Submission> submissions) {
			this.submissions = submissions;
		}

		@Override
		public void close() {
		}
	}
}
