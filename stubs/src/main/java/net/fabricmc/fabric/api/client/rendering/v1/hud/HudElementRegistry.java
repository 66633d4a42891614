// Stand-in for Fabric's HudElementRegistry.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
	private HudElementRegistry() {
	}

	public static void attachElementAfter(Identifier after, Identifier id, Gui.Layer element) {
		Minecraft.getInstance().gui.addLayer(after, id, element);
	}
}
