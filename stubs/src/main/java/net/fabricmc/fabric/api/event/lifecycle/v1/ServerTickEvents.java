// Stand-in for Fabric's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
	public static final Event<EndTick> END_SERVER_TICK = new Event<>(list -> server -> list.forEach(h -> h.onEndTick(server)));
	public static final Event<EndWorldTick> END_LEVEL_TICK = new Event<>(list -> level -> list.forEach(h -> h.onEndTick(level)));

	private ServerTickEvents() {
	}

	public interface EndTick {
		void onEndTick(MinecraftServer server);
	}

	public interface EndWorldTick {
		void onEndTick(ServerLevel level);
	}
}
