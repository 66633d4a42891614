package dev.ixnevia.portal;

/**
 * Holds a level's portal index; levels are cast to this type to read and replace it.
 */
public interface PortalHolder {

    /**
     * PortalIndex.of and PortalManager.refresh cast levels to this type, so every level must
     * implement it.
     */
    PortalIndex ixnevia$portals();

    void ixnevia$setPortals(PortalIndex portals);
}
