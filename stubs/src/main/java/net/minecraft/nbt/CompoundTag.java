// Stand-in for Minecraft's CompoundTag: named values, kept as a gson JsonObject.
package net.minecraft.nbt;

import com.google.gson.JsonObject;

public class CompoundTag {
	private final JsonObject json;

	public CompoundTag() {
		this(new JsonObject());
	}

	public CompoundTag(JsonObject json) {
		this.json = json;
	}

	public JsonObject json() {
		return json;
	}
}
