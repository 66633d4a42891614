// Stand-in for NeoForge's VanillaGuiLayers.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.Gui;
import net.minecraft.resources.Identifier;

public final class VanillaGuiLayers {
	public static final Identifier CROSSHAIR = Gui.CROSSHAIR;

	private VanillaGuiLayers() {
	}
}
