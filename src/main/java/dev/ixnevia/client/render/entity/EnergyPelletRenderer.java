/*
 * Draws each energy pellet as a single textured cube, baked from the layer createLayer defines
 * under LAYER. The render state carries nothing pellet-specific, so every pellet looks the same.
 * submit queues the cube with a translucent entity render type at full light, so darkness never
 * dims it.
 */
package dev.ixnevia.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixnevia.IxneVia;
import dev.ixnevia.client.ClientCompat;
import dev.ixnevia.entity.EnergyPellet;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

/**
 * Renders the energy pellet as a small glowing cube.
 */
public class EnergyPelletRenderer extends EntityRenderer<EnergyPellet, EntityRenderState> {

    /**
     * Id the model layer is registered and baked under; bakeLayer in the constructor needs
     * createLayer's definition registered for it.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(IxneVia.id("energy_pellet"), "main");

    private static final Identifier TEXTURE = IxneVia.id("textures/entity/energy_pellet.png");

    /** Full brightness, so the pellet glows in the dark. */
    private static final int FULL_BRIGHT = 0x00F000F0;

    private final ModelPart model;

    public EnergyPelletRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = context.bakeLayer(LAYER);
    }

    /** One 6-pixel cube, centred on the entity's 0.4-block box. */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("core", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-3.0F, 0.2F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.ZERO);
        // A 32 by 16 sheet: a 6-pixel cube unwraps to 24 by 12 from offset 0,0, so it fits.
        return LayerDefinition.create(mesh, 32, 16);
    }

    @Override
    public EntityRenderState createRenderState() {
        // A plain state is enough, since submit reads nothing from it.
        return new EntityRenderState();
    }

    @Override
    public void submit(EntityRenderState state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState camera) {
        // The pose is used as handed in, and the state's light is ignored in favour of
        // FULL_BRIGHT.
        collector.submitModelPart(model, pose, ClientCompat.entityTranslucent(TEXTURE), FULL_BRIGHT, 0);
    }
}
