package dev.ixnevia.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import dev.ixnevia.IxneVia;
import dev.ixnevia.client.ClientCompat;
import dev.ixnevia.entity.SentryTurret;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renders the sentry turret, applying the fall transform.
 */
public class SentryTurretRenderer
        extends MobRenderer<SentryTurret, SentryTurretRenderer.State, SentryTurretModel> {

    private static final Identifier TEXTURE = IxneVia.id("textures/entity/sentry_turret.png");

    /** Bakes the model from its layer; shadow radius 0.35. */
    public SentryTurretRenderer(EntityRendererProvider.Context context) {
        super(context, new SentryTurretModel(context.bakeLayer(SentryTurretModel.LAYER)), 0.35f);
    }

    /** Render state carrying the fall progress and its tilt direction. */
    public static class State extends LivingEntityRenderState {
        float fall;
        /** Toppling direction, degrees. */
        float fallYaw;
    }

    /** Allocates a fresh render state. */
    @Override
    public State createRenderState() {
        return new State();
    }

    /** Captures the partial-tick fall animation values into the render state. */
    @Override
    public void extractRenderState(SentryTurret entity, State state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        // These are sampled per frame at the partial tick so the topple animates smoothly between
        // ticks.
        state.fall = entity.fallProgress(partialTick);
        state.fallYaw = entity.fallYaw();
    }

    /** The single shared skin. */
    @Override
    public Identifier getTextureLocation(State state) {
        return TEXTURE;
    }

    /** Tilts the whole mob from upright towards the toppled angle, about {@code fallYaw}. */
    private static void fall(PoseStack pose, float fall, float fallYaw) {
        // A zero or negative fall leaves the pose untouched, so the turret stays upright.
        if (fall <= 0f) return;
        // At fall 1 this lifts 0.3 blocks and tilts 85°.
        pose.translate(0.0, 0.3 * fall, 0.0);
        // Turning by -fallYaw, tilting about X, then turning back tilts towards fallYaw.
        // Reordering these changes the topple direction.
        ClientCompat.rotate(pose, Axis.YP, -fallYaw);
        ClientCompat.rotate(pose, Axis.XP, 85.0F * fall);
        ClientCompat.rotate(pose, Axis.YP, fallYaw);
    }

    /** Applies the fall tilt before the standard rotations. */
    @Override
    protected void setupRotations(State state, PoseStack pose, float bodyRot, float scale) {
        // Applied before the standard rotations, the tilt sits outside the body yaw, so its
        // direction depends only on fallYaw.
        fall(pose, state.fall, state.fallYaw);
        super.setupRotations(state, pose, bodyRot, scale);
    }

}
