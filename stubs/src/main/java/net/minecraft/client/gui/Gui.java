// Stand-in for Minecraft's Gui: the HUD, drawn as an ordered list of layers the loaders can add to.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.Identifier;

public class Gui {
	public static final Identifier CROSSHAIR = Identifier.withDefaultNamespace("crosshair");
	public final Hud hud = new Hud();
	/**
	 * The crosshair layer here draws nothing, while the real one draws the crosshair sprite.
	 */
	private final List<Map.Entry<Identifier, Layer>> layers = new ArrayList<>(List.of(Map.entry(CROSSHAIR, (graphics, delta) -> { })));

	@FunctionalInterface
	public interface Layer {
		void render(GuiGraphicsExtractor graphics, DeltaTracker delta);
	}

	/** Whether the HUD is hidden (F1). */
	public static final class Hud {
		private boolean hidden;

		public boolean isHidden() {
			return hidden;
		}

		public void toggle() {
			hidden = !hidden;
		}
	}

	public void addLayer(Identifier after, Identifier id, Layer layer) {
		for (int i = 0; i < layers.size(); i++) {
			if (layers.get(i).getKey().equals(after)) {
				layers.add(i + 1, Map.entry(id, layer));
				return;
			}
		}
		throw new IllegalArgumentException("No HUD layer " + after);
	}

	public List<Identifier> layerIds() {
		return layers.stream().map(Map.Entry::getKey).toList();
	}

	public void render(GuiGraphicsExtractor graphics, DeltaTracker delta) {
		// Draws every layer even while hud.isHidden() is true, while the real HUD skips its
		// elements when hidden with F1.
		layers.forEach(layer -> layer.getValue().render(graphics, delta));
	}
}
