// Stand-in host: loads the mod as Fabric or NeoForge does, then runs an integrated server with one player and a client joined to it.
package standin.launch;

import com.google.gson.JsonObject;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class Host {
	public enum Loader { FABRIC, NEOFORGE }

	private static Loader loaded;

	public final MinecraftServer server;
	public final Minecraft client;
	public ServerPlayer player;

	private Host(Path world) {
		client = Minecraft.getInstance();
		server = new MinecraftServer(world);
		join();
	}

	/** Loads the mod (once per JVM, with one loader) and starts a server on the world folder with a client joined. */
	public static Host start(Loader loader, Path world) {
		if (!Agent.active()) throw new IllegalStateException("Mixins are not applied: start the JVM with -javaagent:<stubs jar>");
		if (loaded == null) {
			if (Minecraft.getInstance() == null) new Minecraft();
			if (loader == Loader.FABRIC) loadFabric();
			else loadNeoForge();
			loaded = loader;
		} else if (loaded != loader) {
			throw new IllegalStateException("The mod is already loaded with " + loaded);
		}
		return new Host(world);
	}

	public ServerLevel level() {
		return server.overworld();
	}

	/** One tick of the server, then one of the client and a frame of it. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
			client.tick();
			if (client.level != null) client.gameRenderer.render(client.getDeltaTracker());
		}
	}

	/** The player joins: a server player at (0.5, 64, 0.5) and the client's copy of it. */
	public void join() {
		player = new ServerPlayer(server, level(), "Player");
		player.snapTo(0.5, 64, 0.5, 0, 0);
		server.getPlayerList().placeNewPlayer(player);
		client.joinWorld(player);
	}

	/** The player goes to another dimension; the client follows with a level of that dimension. */
	public void changeDimension(ResourceKey<Level> dimension) {
		player.changeDimension(server.getLevel(dimension));
		client.joinWorld(player);
	}

	/** The player leaves: the client disconnects, then the server drops the player. */
	public void leave() {
		client.disconnect();
		server.getPlayerList().remove(player);
	}

	public void stop() {
		if (client.level != null) client.disconnect();
		server.stopServer();
	}

	/** Adds the client's copy of a server entity, with the same id, place and motion. */
	@SuppressWarnings("unchecked")
	public <T extends Entity> T mirror(T entity) {
		T copy = (T) entity.getType().create(client.level, EntitySpawnReason.LOAD);
		copy.setId(entity.getId());
		copy.snapTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
		copy.setDeltaMovement(entity.getDeltaMovement());
		client.level.addEntity(copy);
		return copy;
	}

	/** The entrypoints named in fabric.mod.json: main ones, then client ones. */
	private static void loadFabric() {
		JsonObject mod = Resources.json("fabric.mod.json");
		if (mod == null) throw new IllegalStateException("No fabric.mod.json on the class path");
		JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
		entrypoints.getAsJsonArray("main").forEach(e -> ((ModInitializer) create(e.getAsString())).onInitialize());
		entrypoints.getAsJsonArray("client").forEach(e -> ((ClientModInitializer) create(e.getAsString())).onInitializeClient());
	}

	/** The @Mod class of the mod id in neoforge.mods.toml, built with the mod bus and the client side, then the mod bus events. */
	private static void loadNeoForge() {
		String modId = Resources.toml("modId").get(0);
		IEventBus modBus = BusBuilder.builder().build();
		try {
			Constructor<?> constructor = modClass(modId).getConstructors()[0];
			List<Object> args = new ArrayList<>();
			for (Class<?> type : constructor.getParameterTypes()) args.add(type == IEventBus.class ? modBus : Dist.CLIENT);
			constructor.newInstance(args.toArray());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot construct mod " + modId, e);
		}
		for (Identifier key : BuiltInRegistries.REGISTRY.keySet()) {
			Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(key);
			modBus.post(new RegisterEvent(registry.key(), registry));
		}
		modBus.post(new EntityAttributeCreationEvent());
		modBus.post(new RegisterPayloadHandlersEvent());
		modBus.post(new RegisterKeyMappingsEvent());
		modBus.post(new RegisterGuiLayersEvent());
		modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
		modBus.post(new EntityRenderersEvent.RegisterRenderers());
	}

	/** Finds the class annotated @Mod(modId) beside neoforge.mods.toml, reading class files without loading them. */
	private static Class<?> modClass(String modId) throws ReflectiveOperationException {
		try {
			URI uri = ClassLoader.getSystemResource("META-INF/neoforge.mods.toml").toURI();
			if ("jar".equals(uri.getScheme())) {
				try {
					FileSystems.newFileSystem(uri, Map.of());
				} catch (FileSystemAlreadyExistsException ignored) {
					// opened before
				}
			}
			Path root = Path.of(uri).getParent().getParent();
			try (Stream<Path> files = Files.walk(root)) {
				for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
					ClassNode node = new ClassNode();
					new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
					for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
						if (a.desc.equals("Lnet/neoforged/fml/common/Mod;") && modId.equals(a.values.get(1))) {
							return Class.forName(node.name.replace('/', '.'));
						}
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot scan for the @Mod class", e);
		}
		throw new ClassNotFoundException("No @Mod(\"" + modId + "\") class");
	}

	private static Object create(String className) {
		try {
			return Class.forName(className).getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create entrypoint " + className, e);
		}
	}
}
