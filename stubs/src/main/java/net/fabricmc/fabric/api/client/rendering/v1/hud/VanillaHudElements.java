// Stand-in for Fabric's VanillaHudElements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
	public static final Identifier CROSSHAIR = Gui.CROSSHAIR;

	private VanillaHudElements() {
	}
}
