package dev.ixnevia.portal;

/**
 * Which of a gun's two portals; the gun variant supplies the actual tint.
 */
public enum PortalColor {
    /**
     * The ordinal is sent over the network and selects the slot in PortalIndex.build's two-slot
     * pair, so keep this order.
     */
    PRIMARY,
    SECONDARY;

    public PortalColor other() {
        return this == PRIMARY ? SECONDARY : PRIMARY;
    }
}
