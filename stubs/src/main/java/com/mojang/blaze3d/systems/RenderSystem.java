// Stand-in for blaze3d's RenderSystem: the device and the model-view stack.
package com.mojang.blaze3d.systems;

import org.joml.Matrix4fStack;

public final class RenderSystem {
	private static final GpuDevice DEVICE = new GpuDevice();
	private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);

	private RenderSystem() {
	}

	/**
	 * Never null here; the real getter throws before initialisation.
	 */
	public static GpuDevice getDevice() {
		return DEVICE;
	}

	public static Matrix4fStack getModelViewStack() {
		return MODEL_VIEW;
	}

	public static void bindDefaultUniforms(RenderPass pass) {
		pass.bindUniforms();
	}
}
