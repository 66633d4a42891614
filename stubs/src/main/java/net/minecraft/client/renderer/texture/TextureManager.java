// Stand-in for Minecraft's TextureManager: textures by id.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import org.jetbrains.annotations.Nullable;

public class TextureManager {
	private final Map<Identifier, AbstractTexture> byId = new HashMap<>();

	public void register(Identifier id, AbstractTexture texture) {
		byId.put(id, texture);
	}

	/**
	 * Unknown ids give null; Minecraft loads them instead.
	 */
	@Nullable
	public AbstractTexture getTexture(Identifier id) {
		return byId.get(id);
	}
}
