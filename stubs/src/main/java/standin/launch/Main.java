// Stand-in host: the start command; loads the mod with the loader given, prints what it registered, and runs a few ticks with their frames.
package standin.launch;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length == 0) {
			System.err.println("usage: Main fabric|neoforge [world folder]");
			System.exit(2);
		}
		Host.Loader loader = Host.Loader.valueOf(args[0].toUpperCase(Locale.ROOT));
		Path world = args.length > 1 ? Path.of(args[1]) : Files.createTempDirectory("standin-world");
		Host host = Host.start(loader, world);
		System.out.println("Loaded the mod with " + loader + "; world " + world);
		for (Identifier registry : BuiltInRegistries.REGISTRY.keySet()) {
			for (Identifier id : BuiltInRegistries.REGISTRY.getValue(registry).keySet()) {
				if (!id.getNamespace().equals("minecraft")) System.out.println(registry.getPath() + ": " + id);
			}
		}
		var toServer = loader == Host.Loader.FABRIC ? PayloadTypeRegistry.serverboundPlay().codecs().keySet() : PayloadRegistrar.TO_SERVER.keySet();
		var toClient = loader == Host.Loader.FABRIC ? PayloadTypeRegistry.clientboundPlay().codecs().keySet() : PayloadRegistrar.TO_CLIENT.keySet();
		toServer.forEach(id -> System.out.println("payload to server: " + id));
		toClient.forEach(id -> System.out.println("payload to client: " + id));
		for (var level : host.server.getAllLevels()) {
			System.out.println("level " + level.dimension().identifier() + " implements "
					+ Arrays.toString(level.getClass().getSuperclass().getInterfaces()));
		}
		host.tick(20);
		host.stop();
		System.out.println("Ran 20 ticks, a frame drawn after each, and stopped the server.");
	}
}
