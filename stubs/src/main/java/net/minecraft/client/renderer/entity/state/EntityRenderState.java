// Stand-in for Minecraft's EntityRenderState: what a frame knows of an entity.
package net.minecraft.client.renderer.entity.state;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
	public record ShadowPiece(float radius) {
	}

	public EntityType<?> entityType;
	public double x, y, z;
	public int lightCoords = 0x00F000F0;
	public final List<ShadowPiece> shadowPieces = new ArrayList<>();
}
