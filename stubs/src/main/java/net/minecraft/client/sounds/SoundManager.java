// Stand-in for Minecraft's SoundManager: keeps what it plays and ticks the tickable ones; an event not in its sounds.json is not played.
package net.minecraft.client.sounds;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import standin.launch.Resources;

public class SoundManager {
	private static final Logger LOG = LoggerFactory.getLogger("SoundManager");
	public final List<SoundInstance> playing = new ArrayList<>();

	public void play(SoundInstance sound) {
		JsonObject sounds = Resources.json("assets/" + sound.getLocation().getNamespace() + "/sounds.json");
		if (sounds == null || !sounds.has(sound.getLocation().getPath())) {
			LOG.warn("Unable to play unknown soundEvent: {}", sound.getLocation());
			return;
		}
		// Only added to playing; no audio is produced, and sounds.json is read again on every
		// call.
		playing.add(sound);
	}

	public void tick() {
		for (SoundInstance sound : List.copyOf(playing)) {
			if (sound instanceof TickableSoundInstance tickable) {
				if (!tickable.isStopped()) tickable.tick();
				if (tickable.isStopped()) playing.remove(sound);
			}
		}
	}
}
