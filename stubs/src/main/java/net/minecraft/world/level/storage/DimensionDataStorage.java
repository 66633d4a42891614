// Stand-in for Minecraft's DimensionDataStorage: saved data loaded through its codec from the world folder, written back when dirty.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
	private final Path folder;
	private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
	private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();

	public DimensionDataStorage(Path folder) {
		this.folder = folder;
	}

	private Path file(Identifier id) {
		return folder.resolve(id.getNamespace()).resolve(id.getPath() + ".json");
	}

	@SuppressWarnings("unchecked")
	public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
		types.putIfAbsent(type.id(), type);
		return (T) cache.computeIfAbsent(type.id(), id -> {
			Path file = file(id);
			if (!Files.exists(file)) return type.constructor().get();
			try {
				// The file is read as plain JSON with no data fixing, unlike Minecraft, which
				// reads compressed NBT and upgrades it with the data fixer.
				return type.codec().decode(JsonParser.parseString(Files.readString(file)));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void saveAndJoin() {
		cache.forEach((id, data) -> {
			if (!data.isDirty()) return;
			try {
				Files.createDirectories(file(id).getParent());
				Files.writeString(file(id), ((SavedDataType) types.get(id)).codec().encode(data).toString());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			data.setDirty(false);
		});
	}
}
