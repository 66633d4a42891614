// Stand-in for Minecraft's SubmitNodeStorage: keeps submissions, each with a copy of its pose, until a frame draws them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeStorage implements SubmitNodeCollector {
	public record Submission(PoseStack.Pose pose, RenderType type, CustomGeometryRenderer renderer) {
	}

	private final List<Submission> submissions = new ArrayList<>();

	@Override
	public void submitCustomGeometry(PoseStack pose, RenderType type, CustomGeometryRenderer renderer) {
		submissions.add(new Submission(pose.last().copy(), type, renderer));
	}

	public List<Submission> submissions() {
		return submissions;
	}
}
