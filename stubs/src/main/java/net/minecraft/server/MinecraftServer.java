// Stand-in for Minecraft's MinecraftServer: the integrated server with its levels (overworld and nether), players and
// world folder (the overworld's blocks are saved).
package net.minecraft.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
	private final Path world;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final DimensionDataStorage dataStorage;

	/** Opens the world folder, loading the blocks and block entities saved there. */
	public MinecraftServer(Path world) {
		this.world = world;
		this.dataStorage = new DimensionDataStorage(world.resolve("data"));
		// Only the overworld and the nether exist here, while Minecraft's server also has the end
		// and any datapack dimensions.
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
		try {
			// Blocks come from one JSON file in the world folder and go only into the overworld,
			// while Minecraft reads chunks from region files for every dimension.
			if (Files.exists(blocksFile())) load(JsonParser.parseString(Files.readString(blocksFile())).getAsJsonObject());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	@Nullable
	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	/** Each level ticks, then the end-of-tick events of the loaders fire. */
	public void tickServer() {
		// Only the post-tick events fire, while Minecraft and the loaders also fire start-of-tick
		// events before the levels tick.
		for (ServerLevel level : levels.values()) {
			level.tick();
			ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(level);
			NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
		}
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	/** Players leave, the world is saved, and the loaders hear that the server stopped. */
	public void stopServer() {
		for (var player : List.copyOf(playerList.getPlayers())) playerList.remove(player);
		dataStorage.saveAndJoin();
		save();
		// Minecraft's loaders also announce that the server is stopping before the world is saved,
		// while here only the stopped events fire, after the save.
		ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent());
	}

	private Path blocksFile() {
		return world.resolve("blocks.json");
	}

	private void save() {
		JsonArray blocks = new JsonArray();
		// Only the overworld's blocks and block entities are written, so the nether's are not kept
		// between runs, unlike Minecraft, which saves every dimension.
		ServerLevel level = overworld();
		level.blocksForClient().forEach((pos, state) -> {
			JsonObject entry = new JsonObject();
			entry.add("pos", BlockPos.CODEC.encode(pos));
			entry.addProperty("block", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
			JsonObject properties = new JsonObject();
			state.getValues().forEach((p, v) -> properties.addProperty(p.getName(), v.toString()));
			entry.add("properties", properties);
			BlockEntity be = level.getBlockEntity(pos);
			if (be != null) entry.add("block_entity", be.saveCustomOnly(RegistryAccess.INSTANCE).json());
			blocks.add(entry);
		});
		JsonObject root = new JsonObject();
		root.add("blocks", blocks);
		try {
			Files.createDirectories(world);
			Files.writeString(blocksFile(), root.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void load(JsonObject root) {
		ServerLevel level = overworld();
		for (JsonElement element : root.getAsJsonArray("blocks")) {
			JsonObject entry = element.getAsJsonObject();
			Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(entry.get("block").getAsString()));
			BlockState state = block.defaultBlockState();
			for (Property<?> property : state.getValues().keySet()) {
				state = withValue(state, property, entry.getAsJsonObject("properties").get(property.getName()).getAsString());
			}
			BlockPos pos = BlockPos.CODEC.decode(entry.get("pos"));
			level.setBlock(pos, state, 0);
			if (entry.has("block_entity")) {
				level.getBlockEntity(pos).loadCustomOnly(new CompoundTag(entry.getAsJsonObject("block_entity")), RegistryAccess.INSTANCE);
			}
		}
	}

	private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String name) {
		for (T value : property.getPossibleValues()) {
			if (value.toString().equals(name)) return state.setValue(property, value);
		}
		throw new IllegalArgumentException("No value " + name + " for " + property.getName());
	}
}
