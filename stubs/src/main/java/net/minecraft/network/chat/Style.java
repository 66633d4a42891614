// Stand-in for Minecraft's Style: text colour.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

public record Style(@Nullable TextColor color) {
	public static final Style EMPTY = new Style(null);

	/**
	 * Only colour exists here, while Minecraft's Style also carries bold, italic, click events and
	 * more, which withColor keeps.
	 */
	public Style withColor(int rgb) {
		return new Style(new TextColor(rgb));
	}

	@Nullable
	public TextColor getColor() {
		return color;
	}
}
