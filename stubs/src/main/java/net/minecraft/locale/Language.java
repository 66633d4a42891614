// Stand-in for Minecraft's Language: en_us text from assets/<namespace>/lang/en_us.json of every registered namespace.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.registries.BuiltInRegistries;
import standin.launch.Resources;

public final class Language {
	private static final Language INSTANCE = new Language();
	private final Set<String> loaded = new TreeSet<>();
	private final Map<String, String> text = new HashMap<>();

	public static Language getInstance() {
		return INSTANCE;
	}

	public boolean has(String key) {
		load();
		return text.containsKey(key);
	}

	/** The text for the key, or the key itself when no lang file has it. */
	public String getOrDefault(String key) {
		load();
		return text.getOrDefault(key, key);
	}

	private void load() {
		for (var registry : BuiltInRegistries.REGISTRY.keySet()) {
			for (var id : BuiltInRegistries.REGISTRY.getValue(registry).keySet()) {
				if (loaded.add(id.getNamespace())) {
					JsonObject json = Resources.json("assets/" + id.getNamespace() + "/lang/en_us.json");
					if (json != null) json.entrySet().forEach(e -> text.put(e.getKey(), e.getValue().getAsString()));
				}
			}
		}
	}
}
