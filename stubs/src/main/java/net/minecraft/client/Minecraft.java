// Stand-in for Minecraft's Minecraft: the client, with its level, player, input handling, sound and renderers.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.jetbrains.annotations.Nullable;

public class Minecraft {
	private static Minecraft instance;

	public final Options options = new Options();
	public final Gui gui = new Gui();
	public final GameRenderer gameRenderer = new GameRenderer(this);
	public final LevelRenderer levelRenderer = new LevelRenderer(this);
	@Nullable
	public ClientLevel level;
	@Nullable
	public LocalPlayer player;
	@Nullable
	public MultiPlayerGameMode gameMode;
	@Nullable
	public HitResult hitResult;
	private ClientPacketListener connection;
	private final SoundManager soundManager = new SoundManager();
	private final TextureManager textureManager = new TextureManager();
	private final ModelManager modelManager = new ModelManager();
	private final BlockColors blockColors = new BlockColors();
	private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	/**
	 * Reports every frame as 1.0, a full tick past the last one, while the real tracker gives the
	 * frame's fraction between two ticks.
	 */
	private final DeltaTracker deltaTracker = runsNormally -> 1.0F;
	private int rightClickDelay;

	public Minecraft() {
		instance = this;
	}

	public static Minecraft getInstance() {
		return instance;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public TextureManager getTextureManager() {
		return textureManager;
	}

	public ModelManager getModelManager() {
		return modelManager;
	}

	public BlockColors getBlockColors() {
		return blockColors;
	}

	public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
		return blockEntityRenderDispatcher;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	/** Joins the integrated server as its player: a client level of the player's dimension and a local player copy. */
	public void joinWorld(ServerPlayer serverPlayer) {
		level = new ClientLevel(serverPlayer.level());
		player = new LocalPlayer(level, serverPlayer.getName().getString());
		player.setId(serverPlayer.getId());
		player.snapTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(), serverPlayer.getXRot());
		level.addEntity(player);
		connection = new ClientPacketListener(serverPlayer);
		gameMode = new MultiPlayerGameMode(this);
	}

	/** Leaves the server: the loaders are told, and the level and player go. */
	public void disconnect() {
		ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
		NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		level = null;
		player = null;
		gameMode = null;
		connection = null;
	}

	/** One client tick: input, entities, sounds, then the loaders' end-of-tick events. */
	public void tick() {
		if (rightClickDelay > 0) rightClickDelay--;
		if (level != null && player != null) {
			connection.receiveInventory(player);
			hitResult = gameRenderer.pick();
			handleKeybinds();
			level.tick();
		}
		soundManager.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	private void handleKeybinds() {
		while (options.keyAttack.consumeClick()) startAttack();
		while (options.keyUse.consumeClick()) startUseItem();
		// Before repeating the use, the real client also requires that the player is not already
		// using an item.
		if (options.keyUse.isDown() && rightClickDelay == 0) startUseItem();
		continueAttack(options.keyAttack.isDown());
	}

	/** Attacks what the crosshair is on: hits an entity or starts breaking a block. */
	private boolean startAttack() {
		// No miss cooldown is kept. The real client returns early while its miss timer is above
		// zero. On a miss it resets the attack strength and may set a 10-tick delay.
		if (hitResult instanceof EntityHitResult hit) {
			gameMode.attack(player, hit.getEntity());
			return true;
		}
		// Before starting to break a targeted block, the real client also skips it if the block is
		// air.
		if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
			return gameMode.startDestroyBlock(hit.getBlockPos(), hit.getDirection());
		}
		return false;
	}

	/** Keeps breaking the targeted block while attack is held. */
	private void continueAttack(boolean leftClick) {
		// Unlike the real client, this does not stop breaking when attack is held but the
		// crosshair is off any block. It also skips the air check, particles, arm swing, miss
		// timer and using-item conditions.
		if (!leftClick) {
			gameMode.stopDestroyBlock();
		} else if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK) {
			gameMode.continueDestroyBlock(hit.getBlockPos(), hit.getDirection());
		}
	}

	/** Uses the held item on the targeted block, or on its own; repeats every 4 ticks while use is held. */
	private void startUseItem() {
		// Sets the delay every time and never interacts with an entity under the crosshair. The
		// real client first checks for breaking in progress and for busy hands, and swings the arm
		// on success.
		rightClickDelay = 4;
		for (InteractionHand hand : InteractionHand.values()) {
			if (hitResult instanceof BlockHitResult hit && hit.getType() == HitResult.Type.BLOCK
					&& gameMode.useItemOn(player, hand, hit).consumesAction()) return;
			if (gameMode.useItem(player, hand).consumesAction()) return;
		}
	}
}
