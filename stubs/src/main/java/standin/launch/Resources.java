// Stand-in host: reads the mods' data and asset files from the class path.
package standin.launch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

public final class Resources {
	private Resources() {
	}

	private static final Map<TagKey<?>, Set<Identifier>> TAGS = new HashMap<>();

	/** Whether the id is listed in the tag's file, data/<namespace>/tags/<registry>/<path>.json. */
	public static boolean tagged(TagKey<?> tag, Identifier id) {
		return TAGS.computeIfAbsent(tag, t -> {
			Set<Identifier> ids = new HashSet<>();
			JsonObject json = json("data/" + t.location().getNamespace() + "/tags/" + t.registry().identifier().getPath()
					+ "/" + t.location().getPath() + ".json");
			if (json != null) {
				json.getAsJsonArray("values").forEach(value -> ids.add(Identifier.parse(value.getAsString())));
			}
			return ids;
		}).contains(id);
	}

	/** The mixin configs the mod's loader files name: fabric.mod.json's "mixins", and the neoforge.mods.toml [[mixins]] configs. */
	public static Set<String> mixinConfigs() {
		Set<String> configs = new java.util.LinkedHashSet<>();
		JsonObject fabric = json("fabric.mod.json");
		if (fabric != null && fabric.has("mixins")) fabric.getAsJsonArray("mixins").forEach(e -> configs.add(e.getAsString()));
		configs.addAll(toml("config"));
		return configs;
	}

	/** Every string value of the key in META-INF/neoforge.mods.toml, in order. */
	public static java.util.List<String> toml(String key) {
		try (InputStream in = ClassLoader.getSystemResourceAsStream("META-INF/neoforge.mods.toml")) {
			if (in == null) return java.util.List.of();
			var matcher = java.util.regex.Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"")
					.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			java.util.List<String> values = new java.util.ArrayList<>();
			while (matcher.find()) values.add(matcher.group(1));
			return values;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read neoforge.mods.toml", e);
		}
	}

	public static boolean exists(String path) {
		return ClassLoader.getSystemResource(path) != null;
	}

	/** The JSON object at path on the class path, or null if there is none. */
	@Nullable
	public static JsonObject json(String path) {
		try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
			return in == null ? null : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
	}
}
