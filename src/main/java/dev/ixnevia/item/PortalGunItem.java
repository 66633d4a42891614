/*
 * Implements the portal gun item and its server-side fire and reset actions. Both actions find a
 * gun in either hand and identify it by a UUID stored on the stack. Portals are created in, or
 * removed from, the server-wide PortalStore under that UUID, and PortalManager.refresh runs after
 * each change. Firing traces the player's view, plays a sound and draws a particle trail, then
 * tries to fit a portal where the shot hit; if the portal does not fit, an invalid-surface effect
 * plays instead. One cooldown map, shared by every gun, limits how often a player can fire.
 */
package dev.ixnevia.item;

import dev.ixnevia.compat.Compat;
import dev.ixnevia.portal.GunVariant;
import dev.ixnevia.portal.Portal;
import dev.ixnevia.portal.PortalColor;
import dev.ixnevia.portal.PortalIndex;
import dev.ixnevia.portal.PortalManager;
import dev.ixnevia.portal.PortalPlacement;
import dev.ixnevia.portal.PortalStore;
import dev.ixnevia.portal.PortalTint;
import dev.ixnevia.registry.ModComponents;
import dev.ixnevia.registry.ModSounds;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class PortalGunItem extends Item {
	/**
	 * Minimum number of game ticks between shots; at 20 ticks per second this is 0.2 seconds.
	 */
	private static final int FIRE_COOLDOWN_TICKS = 4;
	/**
	 * Holds each player's last firing game time. The map uses weak keys, so an entry disappears
	 * once its player object is collected.
	 */
	private static final Map<Player, Long> lastFired = new WeakHashMap<>();

	private final GunVariant variant;

	public PortalGunItem(GunVariant variant, Item.Properties properties) {
		super(properties);
		this.variant = variant;
	}

	public GunVariant variant() {
		return variant;
	}

	@Nullable
	public static ItemStack held(Player player) {
		for (InteractionHand hand : InteractionHand.values()) {
			ItemStack stack = player.getItemInHand(hand);
			if (stack.getItem() instanceof PortalGunItem) {
				return stack;
			}
		}
		return null;
	}

	/** Copies the components of the gun in the crafting matrix onto the crafted gun. */
	public static void keepGunData(CraftingInput input, ItemStack result) {
		// Copies only the first gun found in the grid. Its patch carries the gun id, so the
		// crafted gun keeps control of the same stored portals.
		if (!(result.getItem() instanceof PortalGunItem)) {
			return;
		}
		for (int i = 0; i < input.size(); i++) {
			ItemStack stack = input.getItem(i);
			if (stack.getItem() instanceof PortalGunItem) {
				result.applyComponents(stack.getComponentsPatch());
				return;
			}
		}
	}

	@Nullable
	public static UUID gunId(ItemStack stack) {
		// Returns null for a gun that has never fired; reset then does nothing.
		return stack.get(ModComponents.GUN_ID.get());
	}

	/** Lazily assigns a gun identity. */
	public static UUID ensureGunId(ItemStack stack) {
		UUID id = stack.get(ModComponents.GUN_ID.get());
		if (id == null) {
			id = UUID.randomUUID();
			stack.set(ModComponents.GUN_ID.get(), id);
		}
		return id;
	}

	/** Fires a portal of the given color from the held gun, subject to a short cooldown. */
	public static void fire(ServerPlayer player, PortalColor color) {
		ItemStack stack = held(player);
		if (stack == null || player.isSpectator()) {
			return;
		}
		long now = player.level().getGameTime();
		Long last = lastFired.get(player);
		// Example: with last = 100, a shot at 103 is blocked (3 < 4) and a shot at 104 goes
		// through. If the current time is earlier than the stored time, the cooldown is ignored,
		// so the player is not locked out until the clock catches up.
		if (last != null && now - last < FIRE_COOLDOWN_TICKS && now >= last) {
			return;
		}
		// The time is recorded before the trace, so a miss also starts the cooldown.
		lastFired.put(player, now);

		ServerLevel level = player.level();
		GunVariant variant = ((PortalGunItem) stack.getItem()).variant;
		PortalTint tint = variant.tint(color);
		// The id is assigned even when the shot misses.
		UUID gun = ensureGunId(stack);

		Vec3 eye = player.getEyePosition();
		PortalPlacement.Shot shot = PortalPlacement.trace(level, eye, player.getLookAngle(), PortalPlacement.RANGE);
		// Pitch varies randomly from 0.95 to 1.05.
		level.playSound(null, player.getX(), player.getY(), player.getZ(),
				color == PortalColor.PRIMARY ? ModSounds.GUN_FIRE_PRIMARY.get() : ModSounds.GUN_FIRE_SECONDARY.get(),
				SoundSource.PLAYERS, 0.45F, 0.95F + level.getRandom().nextFloat() * 0.1F);
		trail(level, shot.path(), tint);

		if (shot.hit() == null) {
			return;
		}

		PortalStore store = PortalStore.get(level.getServer());
		// Returns null when no portal fits at the hit point.
		Portal placed = PortalPlacement.fit(level, shot.hit(), shot.direction(), gun, color,
				variant, PortalIndex.of(level));
		if (placed == null) {
			PortalManager.invalidSurface(level, shot.hit().getLocation(), tint);
			return;
		}

		// The portal is stored before the refresh below, so the refresh includes it.
		store.put(placed);
		Vec3 c = placed.center();
		level.playSound(null, BlockPos.containing(c), ModSounds.PORTAL_OPEN.get(), SoundSource.PLAYERS, 0.9F,
				color == PortalColor.PRIMARY ? 1.0F : 0.9F);
		DustParticleOptions dust = dust(tint, 1.0F);
		level.sendParticles(dust, c.x, c.y, c.z, 24, 0.25, 0.5, 0.25, 0.0);
		PortalManager.refresh(level.getServer(), store);
	}

	public static void reset(ServerPlayer player) {
		ItemStack stack = held(player);
		if (stack == null) {
			return;
		}
		UUID gun = gunId(stack);
		if (gun == null) {
			return;
		}
		MinecraftServer server = player.level().getServer();
		PortalStore store = PortalStore.get(server);
		// Clears both colors. Effects play in each portal's own dimension, which may differ from
		// the player's, and are skipped if that level is not loaded.
		for (PortalColor color : PortalColor.values()) {
			Portal old = store.remove(gun, color);
			if (old != null) {
				ServerLevel level = server.getLevel(old.dimension());
				if (level != null) {
					Vec3 c = old.center();
					level.playSound(null, BlockPos.containing(c), ModSounds.PORTAL_CLOSE.get(), SoundSource.PLAYERS,
							0.8F, 1.0F);
					level.sendParticles(dust(old.tint(), 1.0F), c.x, c.y, c.z, 12, 0.2, 0.4, 0.2, 0.0);
				}
			}
		}
		// Runs even when nothing was removed.
		PortalManager.refresh(server, store);
	}

	private static DustParticleOptions dust(PortalTint color, float size) {
		return Compat.dust(color.red(), color.green(), color.blue(), size);
	}

	/** Colored speckle along each segment of the shot path. */
	private static void trail(ServerLevel level, List<Vec3> path, PortalTint color) {
		DustParticleOptions dust = dust(color, 0.6F);
		for (int i = 0; i + 1 < path.size(); i += 2) {
			Vec3 a = path.get(i);
			Vec3 b = path.get(i + 1);
			double length = a.distanceTo(b);
			int steps = (int) Math.min(80, length / 0.6);
			for (int s = 2; s <= steps; s++) {
				Vec3 p = a.lerp(b, (double) s / steps);
				level.sendParticles(dust, p.x, p.y, p.z, 1, 0.0, 0.0, 0.0, 0.0);
			}
		}
	}

	/**
	 * Stops blocks from being broken while this gun is held.
	 */
	@Override
	public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity user) {
		return false;
	}

	@Override
	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
								Consumer<Component> tooltip, TooltipFlag flag) {
		this.tooltip(tooltip);
	}

	/**
	 * The primary and secondary lines use the variant's colors; the reset hint is gray.
	 */
	private void tooltip(Consumer<Component> tooltip) {
		tooltip.accept(Component.translatable("item.ixnevia.portal_gun.tooltip.primary")
				.withStyle(s -> s.withColor(variant.primary.rgb())));
		tooltip.accept(Component.translatable("item.ixnevia.portal_gun.tooltip.secondary")
				.withStyle(s -> s.withColor(variant.secondary.rgb())));
		tooltip.accept(Component.translatable("item.ixnevia.portal_gun.tooltip.reset")
				.withStyle(ChatFormatting.GRAY));
	}
}
