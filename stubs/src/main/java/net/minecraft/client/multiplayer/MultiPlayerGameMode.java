// Stand-in for Minecraft's MultiPlayerGameMode: the client's attacks, block breaking and uses, carried out on the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
	private final Minecraft minecraft;
	private boolean isDestroying;

	public MultiPlayerGameMode(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	private ServerPlayer server() {
		return minecraft.getConnection().serverPlayer();
	}

	public boolean isDestroying() {
		return isDestroying;
	}

	/**
	 * Breaks the block on the server at once and ignores the face, whereas Minecraft's survival
	 * breaking builds progress over repeated calls.
	 */
	public boolean startDestroyBlock(BlockPos pos, Direction face) {
		isDestroying = true;
		return server().gameMode.destroyBlock(server(), pos);
	}

	public boolean continueDestroyBlock(BlockPos pos, Direction face) {
		return startDestroyBlock(pos, face);
	}

	public void stopDestroyBlock() {
		isDestroying = false;
	}

	public void attack(Player player, Entity target) {
		Entity victim = server().level().getEntity(target.getId());
		// Unlike Minecraft's attack, this applies no crits, enchantments or cooldown.
		if (victim != null) victim.hurtServer(server().level(), server().damageSources().playerAttack(server()),
				(float) server().getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
		return server().gameMode.useItemOn(server(), server().level(), server().getItemInHand(hand), hand, hit);
	}

	public InteractionResult useItem(Player player, InteractionHand hand) {
		return server().gameMode.useItem(server(), server().level(), server().getItemInHand(hand), hand);
	}
}
