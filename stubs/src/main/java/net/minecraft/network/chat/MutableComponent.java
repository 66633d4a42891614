// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public final class MutableComponent implements Component {
	private final String text;
	private final boolean translate;
	private Style style = Style.EMPTY;

	MutableComponent(String text, boolean translate) {
		this.text = text;
		this.translate = translate;
	}

	public MutableComponent withStyle(UnaryOperator<Style> change) {
		style = change.apply(style);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting format) {
		return withStyle(s -> s.withColor(format.getColor()));
	}

	/** The translation key, or the literal text. */
	public String key() {
		return text;
	}

	@Override
	public String getString() {
		return translate ? Language.getInstance().getOrDefault(text) : text;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public String toString() {
		// Minecraft's toString describes the component's contents and style, while this stub
		// returns the resolved text.
		return getString();
	}
}
