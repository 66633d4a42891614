/*
 * Gives each nearby portal a looping hum whose loudness follows the player's distance. tick scans
 * the client portal frames and starts a Hum for each frame within RANGE of the player's eyes,
 * unless one is already playing under that portal's key. Each Hum then updates itself: it looks up
 * its frame again, follows the frame's centre, sets its volume and stops itself once the frame is
 * gone or too far away. Stopped hums are pruned on the next tick, so a portal that comes back into
 * range gets a new one.
 */
package dev.ixnevia.client;

import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalFrame;
import dev.ixnevia.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Portal ambience, client side: every portal within range of the player plays a looping hum, one
 * sound per portal, whose volume follows the player's distance to it.
 */
public final class PortalAmbience {

    /** Distance in blocks at which a hum starts and at which it has faded to silence. */
    private static final double RANGE = 12;

    /**
     * Keyed by "gun/colour", so each portal has at most one hum; an entry stays until its sound
     * reports stopped.
     */
    private static final Map<String, Hum> playing = new HashMap<>();

    private PortalAmbience() {}

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            playing.clear();
            return;
        }
        // Pruning stopped hums here lets a portal that left range start a new hum later in this
        // same loop.
        playing.values().removeIf(AbstractTickableSoundInstance::isStopped);

        for (PortalFrame frame : ClientPortals.index().frames()) {
            if (frame.center.distanceTo(player.getEyePosition()) > RANGE) continue;
            String key = frame.portal.gun() + "/" + frame.portal.color();
            if (playing.containsKey(key)) continue;

            Hum hum = new Hum(frame.portal.gun(), frame.portal.color(), frame.center);
            playing.put(key, hum);
            mc.getSoundManager().play(hum);
        }
    }

    public static void disconnected() {
        playing.clear();
    }

    private static final class Hum extends AbstractTickableSoundInstance {
        private final UUID gun;
        private final PortalColor color;
        private int age;

        Hum(UUID gun, PortalColor color, Vec3 at) {
            super(ModSounds.PORTAL_AMBIENT.get(), SoundSource.BLOCKS, SoundInstance.createUnseededRandom());
            this.gun = gun;
            this.color = color;
            this.looping = true;
            this.delay = 0;
            this.volume = 0.01F;
            // With no attenuation, the sound engine does not scale volume by distance, so the
            // falloff in tick sets the whole level.
            this.attenuation = Attenuation.NONE;
            this.x = at.x;
            this.y = at.y;
            this.z = at.z;
        }

        @Override
        public void tick() {
            Minecraft mc = Minecraft.getInstance();
            PortalFrame frame = ClientPortals.index().find(gun, color);
            if (mc.player == null || frame == null) {
                stop();
                return;
            }
            double distance = frame.center.distanceTo(mc.player.getEyePosition());
            // A hum starts within 12 blocks but stops only beyond 14, so hovering at the edge does
            // not restart it every tick; in that gap the volume is held at the 0.001 floor.
            if (distance > RANGE + 2) {
                stop();
                return;
            }
            x = frame.center.x;
            y = frame.center.y;
            z = frame.center.z;

            // Quadratic falloff to silence at RANGE; after the first 20 ticks the hum fades in
            // over another 30.
            float wanted = (float) Mth.clamp(1 - distance / RANGE, 0, 1);
            // For example, at age 35 and 6 blocks away, fadeIn = 15/30 = 0.5 and wanted = 0.5,
            // giving 0.45 × 0.25 × 0.5 ≈ 0.056; before age 21 fadeIn is 0, so the volume sits at
            // the 0.001 floor.
            float fadeIn = Mth.clamp((++age - 20) / 30f, 0, 1);
            volume = Math.max(0.001F, 0.45F * wanted * wanted * fadeIn);
        }
    }
}
