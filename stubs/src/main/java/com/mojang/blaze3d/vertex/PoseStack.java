// Stand-in for blaze3d's PoseStack: a stack of position and normal matrices, over JOML.
package com.mojang.blaze3d.vertex;

import com.mojang.math.Axis;
import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionfc;

public class PoseStack {
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.add(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public record Pose(Matrix4f pose, Matrix3f normal) {
		public Pose copy() {
			return new Pose(new Matrix4f(pose), new Matrix3f(normal));
		}
	}

	public Pose last() {
		return poses.getLast();
	}

	public void pushPose() {
		poses.addLast(last().copy());
	}

	public void popPose() {
		poses.removeLast();
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void translate(float x, float y, float z) {
		last().pose().translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		last().pose().scale(x, y, z);
		// With unequal scales this differs: the real stack divides normals by x, y and z; this one
		// applies only their signs.
		last().normal().scale(Math.signum(x), Math.signum(y), Math.signum(z));
	}

	public void mulPose(Quaternionfc rotation) {
		last().pose().rotate(rotation);
		last().normal().rotate(rotation);
	}

	public void rotateDegrees(Axis axis, float degrees) {
		mulPose(axis.rotationDegrees(degrees));
	}
}
