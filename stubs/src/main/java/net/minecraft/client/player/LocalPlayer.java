// Stand-in for Minecraft's LocalPlayer: the client's own player, moved on the client and reported to the server.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public float yBob, xBob, yBobO, xBobO;

	public LocalPlayer(ClientLevel level, String name) {
		super(level, name);
	}

	@Override
	protected boolean isControlledByLocalInstance() {
		return true;
	}

	/** Moves, turns the view bob toward the view, and sends the move to the server. */
	@Override
	public void tick() {
		super.tick();
		yBobO = yBob;
		xBobO = xBob;
		yBob += (getYRot() - yBob) * 0.5F;
		xBob += (getXRot() - xBob) * 0.5F;
		Minecraft.getInstance().getConnection().sendPosition(this);
	}
}
