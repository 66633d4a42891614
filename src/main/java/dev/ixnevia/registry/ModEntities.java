/*
 * Declares entity types for the sentry turret and the energy pellet. Each is set up on an
 * EntityType.Builder, and Compat.buildEntityType finishes it with the entry's key.
 */
package dev.ixnevia.registry;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.entity.EnergyPellet;
import dev.ixnevia.entity.SentryTurret;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {

    public static final ModRegistry.Entry<EntityType<SentryTurret>> SENTRY_TURRET =
            ModRegistry.registerTyped(Registries.ENTITY_TYPE, "sentry_turret",
                    key -> Compat.buildEntityType(
                            EntityType.Builder.of(SentryTurret::new, MobCategory.MISC).sized(0.9F, 1.875F)
                                    .eyeHeight(1.375F).clientTrackingRange(10),
                            key));

    public static final ModRegistry.Entry<EntityType<EnergyPellet>> ENERGY_PELLET =
            ModRegistry.registerTyped(Registries.ENTITY_TYPE, "energy_pellet",
                    key -> Compat.buildEntityType(
                            EntityType.Builder.of(EnergyPellet::new, MobCategory.MISC)
                                    .sized(0.4F, 0.4F).clientTrackingRange(8).updateInterval(1),
                            key));

    private ModEntities() {
    }

    public static void init() {
    }
}
