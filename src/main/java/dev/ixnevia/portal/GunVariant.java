package dev.ixnevia.portal;

/**
 * The portal gun variants, each with its id, its two portal tints and its beam effect.
 */
public enum GunVariant {
    /**
     * The order of these constants is part of the network format, because Portal.STREAM_CODEC
     * writes the ordinal. Reordering or inserting a constant changes what the other side decodes.
     */
    PORTAL_GUN("portal_gun", PortalTint.BLUE, PortalTint.ORANGE, Effect.STANDARD),
    DUAL_PORTAL_DEVICE("dual_portal_device", PortalTint.BLUE, PortalTint.ORANGE, Effect.STANDARD),
    ATLAS("atlas_portal_gun", PortalTint.CYAN, PortalTint.PURPLE, Effect.STANDARD),
    P_BODY("p_body_portal_gun", PortalTint.YELLOW, PortalTint.RED, Effect.STANDARD),
    POTATOS("potatos_portal_gun", PortalTint.BLUE, PortalTint.ORANGE, Effect.STANDARD),
    BETA("beta_portal_gun", PortalTint.CYAN, PortalTint.PURPLE, Effect.BETA),
    AGED("aged_portal_gun", PortalTint.BLUE, PortalTint.ORANGE, Effect.STANDARD);

    public final String id;
    public final PortalTint primary;
    public final PortalTint secondary;

    /** The beam behavior of this variant. */
    public final Effect effect;

    public enum Effect {
        STANDARD,
        BETA
    }

    GunVariant(String id, PortalTint primary, PortalTint secondary, Effect effect) {
        this.id = id;
        this.primary = primary;
        this.secondary = secondary;
        this.effect = effect;
    }

    /**
     * Only PRIMARY selects the primary tint; SECONDARY selects the secondary one.
     */
    public PortalTint tint(PortalColor color) {
        return color == PortalColor.PRIMARY ? primary : secondary;
    }

    /** Looks a variant up by its enum name, falling back to {@link #PORTAL_GUN}. */
    public static GunVariant byName(String name) {
        // Matches the enum constant name, not id. "ATLAS" finds ATLAS, but "atlas_portal_gun"
        // falls back to PORTAL_GUN.
        for (GunVariant v : values()) {
            if (v.name().equals(name)) {
                return v;
            }
        }
        return PORTAL_GUN;
    }
}
