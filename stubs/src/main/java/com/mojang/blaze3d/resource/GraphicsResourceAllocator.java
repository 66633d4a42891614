// Stand-in for blaze3d's GraphicsResourceAllocator: hands out frame resources (unused by the stand-in).
package com.mojang.blaze3d.resource;

public interface GraphicsResourceAllocator {
}
