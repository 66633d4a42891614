// Stand-in for blaze3d's GpuBufferSlice: part of a GPU buffer (unused by the stand-in).
package com.mojang.blaze3d.buffers;

public final class GpuBufferSlice {
}
