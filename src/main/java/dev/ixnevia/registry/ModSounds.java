/*
 * Declares one sound event entry per mod sound, each under a dotted name, and the sound's id is
 * the same identifier as its registry key. Entries are recorded in field order when the class
 * loads, and get on any of them throws until that entry has been created.
 */
package dev.ixnevia.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

    /**
     * Names group sounds by their source, such as portal_gun, portal or sentry_turret, and are
     * passed to IxneVia.id to form each key.
     */
    public static final ModRegistry.Entry<SoundEvent> GUN_FIRE_PRIMARY = sound("portal_gun.fire_primary");
    public static final ModRegistry.Entry<SoundEvent> GUN_FIRE_SECONDARY = sound("portal_gun.fire_secondary");
    public static final ModRegistry.Entry<SoundEvent> PORTAL_OPEN = sound("portal.open");
    public static final ModRegistry.Entry<SoundEvent> PORTAL_FIZZLE = sound("portal.fizzle");
    public static final ModRegistry.Entry<SoundEvent> PORTAL_INVALID = sound("portal.invalid_surface");
    public static final ModRegistry.Entry<SoundEvent> PORTAL_AMBIENT = sound("portal.ambient");
    public static final ModRegistry.Entry<SoundEvent> PORTAL_CLOSE = sound("portal.close");
    public static final ModRegistry.Entry<SoundEvent> PORTAL_TRAVEL = sound("portal.travel");
    public static final ModRegistry.Entry<SoundEvent> TURRET_ACTIVE = sound("sentry_turret.active");
    public static final ModRegistry.Entry<SoundEvent> TURRET_SHOOT = sound("sentry_turret.shoot");
    public static final ModRegistry.Entry<SoundEvent> TURRET_TIP = sound("sentry_turret.tip");
    public static final ModRegistry.Entry<SoundEvent> TURRET_SHUTDOWN = sound("sentry_turret.shutdown");
    public static final ModRegistry.Entry<SoundEvent> PELLET_LAUNCH = sound("energy_pellet.launch");
    public static final ModRegistry.Entry<SoundEvent> PELLET_BOUNCE = sound("energy_pellet.bounce");
    public static final ModRegistry.Entry<SoundEvent> PELLET_FIZZLE = sound("energy_pellet.fizzle");
    public static final ModRegistry.Entry<SoundEvent> PELLET_CATCH = sound("pellet_catcher.catch");
    public static final ModRegistry.Entry<SoundEvent> PEDESTAL_PLACE = sound("pedestal.place");
    public static final ModRegistry.Entry<SoundEvent> PEDESTAL_TAKE = sound("pedestal.take");
    public static final ModRegistry.Entry<SoundEvent> BOOTS_LAND = sound("long_fall_boots.land");

    private ModSounds() {
    }

    /**
     * Reuses the key's identifier as the sound's own id, so the two always match.
     * createVariableRangeEvent sets no fixed range, so hearing distance follows the volume used at
     * play time.
     */
    private static ModRegistry.Entry<SoundEvent> sound(String name) {
        return ModRegistry.register(Registries.SOUND_EVENT, name,
                key -> SoundEvent.createVariableRangeEvent(key.identifier()));
    }

    /**
     * Empty; calling it loads the class and records all nineteen sound entries.
     */
    public static void init() {
    }
}
