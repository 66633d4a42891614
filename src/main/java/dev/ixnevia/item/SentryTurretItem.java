package dev.ixnevia.item;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.entity.SentryTurret;
import dev.ixnevia.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

/** Places a sentry turret on the clicked face, facing the player who placed it. */
public class SentryTurretItem extends Item {
	public SentryTurretItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// The client only reports success; the server creates the turret.
		if (!(context.getLevel() instanceof ServerLevel level)) {
			return InteractionResult.SUCCESS;
		}
		SentryTurret turret = Compat.createEntity(ModEntities.SENTRY_TURRET.get(), level);
		if (turret == null) {
			return InteractionResult.FAIL;
		}
		BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
		Player player = context.getPlayer();
		// Turned half a turn from the player's heading, so it looks back at the player.
		float yaw = player == null ? 0.0F : Mth.wrapDegrees(player.getYRot() + 180.0F);
		Compat.setPosAndRot(turret, new Vec3(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5), yaw, 0.0F);
		turret.setHomeYaw(yaw);
		level.addFreshEntity(turret);
		context.getItemInHand().shrink(1);
		return InteractionResult.SUCCESS;
	}
}
