// Stand-in for Minecraft's Options: the key mappings and the options the mod reads.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;

public class Options {
	private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.withDefaultNamespace("gameplay"));
	public final KeyMapping keyAttack = new KeyMapping("key.attack", 0, GAMEPLAY);
	public final KeyMapping keyUse = new KeyMapping("key.use", 1, GAMEPLAY);
	/** Every key mapping the game handles: its own, then those the mods register. */
	public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse));
	private final OptionInstance<Boolean> ambientOcclusion = new OptionInstance<>(true);
	private CameraType cameraType = CameraType.FIRST_PERSON;

	/** The keyboard: the key with this GLFW key code goes down or up, and every mapping bound to it follows. */
	public void setKeyDown(int key, boolean down) {
		for (KeyMapping mapping : keyMappings) {
			if (mapping.key == key) mapping.setDown(down);
		}
	}

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}

	public OptionInstance<Boolean> ambientOcclusion() {
		return ambientOcclusion;
	}
}
