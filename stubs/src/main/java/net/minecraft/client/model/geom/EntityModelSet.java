// Stand-in for Minecraft's EntityModelSet: the layer definitions by location, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> LAYERS = new LinkedHashMap<>();

	/** Where the loaders put the layers of mods. */
	public static void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
		if (LAYERS.putIfAbsent(location, definition) != null) throw new IllegalArgumentException("Duplicate layer " + location);
	}

	public static Map<ModelLayerLocation, Supplier<LayerDefinition>> layers() {
		return LAYERS;
	}

	public ModelPart bakeLayer(ModelLayerLocation location) {
		Supplier<LayerDefinition> definition = LAYERS.get(location);
		if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
		return definition.get().bakeRoot();
	}
}
