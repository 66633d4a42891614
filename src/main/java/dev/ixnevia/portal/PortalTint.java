/*
 * Wraps a packed 0xRRGGBB value and unpacks each 8-bit channel, either to a float from 0 to 1 or
 * into a lighter packed colour.
 */
package dev.ixnevia.portal;

/** A flat per-colour tint, as packed RGB. */
public record PortalTint(int rgb) {
    public static final PortalTint BLUE   = new PortalTint(0x40A0FF);
    public static final PortalTint ORANGE = new PortalTint(0xFFA020);
    public static final PortalTint CYAN   = new PortalTint(0x80F4FF);
    public static final PortalTint PURPLE = new PortalTint(0x8000FF);
    public static final PortalTint YELLOW = new PortalTint(0xFFFF00);
    public static final PortalTint RED    = new PortalTint(0xFF0000);

    public float red() { return ((rgb >> 16) & 0xFF) / 255f; }

    public float green() { return ((rgb >> 8) & 0xFF) / 255f; }

    public float blue() { return (rgb & 0xFF) / 255f; }

    /** The same hue pushed halfway toward white. */
    public int glow() {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        // Each channel becomes its integer mean with 255, so 0 becomes 127 and 255 stays 255, and
        // no channel spills into its neighbour.
        return (((r + 255) / 2) << 16) | (((g + 255) / 2) << 8) | ((b + 255) / 2);
    }
}
