// Stand-in for Minecraft's KeyMapping: a named key with its down state and queued presses.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
	final int key;
	private final Category category;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int defaultKey, Category category) {
		this.key = defaultKey;
		this.category = category;
	}

	public Category getCategory() {
		return category;
	}

	public boolean isDown() {
		return isDown;
	}

	/** The key goes down or up; going down queues one press. */
	public void setDown(boolean down) {
		if (down && !isDown) clickCount++;
		isDown = down;
	}

	public boolean consumeClick() {
		if (clickCount == 0) return false;
		clickCount--;
		return true;
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}

		public String label() {
			return "key.category." + id.getNamespace() + "." + id.getPath();
		}
	}
}
