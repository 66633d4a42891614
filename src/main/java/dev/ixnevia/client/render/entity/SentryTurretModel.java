/*
 * Defines the sentry turret's entity model geometry. createBodyLayer builds one body part at zero
 * pose holding the hull, side plates, muzzle, three legs and their foot plates, then attaches
 * three strut children posed relative to body. The resulting LayerDefinition is baked from LAYER
 * by SentryTurretRenderer, and the baked root is passed to EntityModel through the constructor.
 */
package dev.ixnevia.client.render.entity;

import dev.ixnevia.IxneVia;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * Entity model for the sentry turret: one body part holding the body boxes and tripod legs, with
 * three angled struts as its children.
 */
public class SentryTurretModel extends EntityModel<SentryTurretRenderer.State> {

    /** Wraps the baked part tree. */
    public SentryTurretModel(ModelPart root) {
        super(root);
    }

    /**
     * SentryTurretRenderer bakes its model from this location, so the layer definition must be
     * available under it.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(
        IxneVia.id("sentry_turret"), "main");

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();

        // The hull slices stack along y from -6 to 14, with z depth 6, 12, 14, 16, 14, 12 and 6
        // from top to bottom, so the body is widest in the middle. The legs span y 15 to 23, and
        // their foot plates sit at y 23 to 24.
        PartDefinition body = root.addOrReplaceChild("body", CubeListBuilder.create()
                .texOffs(66, 43).addBox(-2.0F, 13.0F, -3.0F, 4.0F, 1.0F, 6.0F)
                .texOffs(36, 26).addBox(-2.0F, 11.0F, -6.0F, 4.0F, 2.0F, 12.0F)
                .texOffs(92, 0).addBox(-2.0F, 8.0F, -7.0F, 4.0F, 3.0F, 14.0F)
                .texOffs(52, 0).addBox(-2.0F, 0.0F, -8.0F, 4.0F, 8.0F, 16.0F)
                .texOffs(0, 26).addBox(-2.0F, -3.0F, -7.0F, 4.0F, 3.0F, 14.0F)
                .texOffs(68, 26).addBox(-2.0F, -5.0F, -6.0F, 4.0F, 2.0F, 12.0F)
                .texOffs(86, 43).addBox(-2.0F, -6.0F, -3.0F, 4.0F, 1.0F, 6.0F)
                // side plates
                .texOffs(0, 0).addBox(-3.0F, -3.0F, -6.0F, 1.0F, 14.0F, 12.0F)
                .texOffs(26, 0).addBox(2.0F, -3.0F, -6.0F, 1.0F, 14.0F, 12.0F)
                // front muzzle
                .texOffs(26, 54).addBox(-1.0F, 1.0F, -9.0F, 2.0F, 2.0F, 1.0F)
                // tripod legs, then a plate at each foot
                .texOffs(22, 43).addBox(-7.5F, 15.0F, -12.5F, 2.0F, 8.0F, 2.0F)
                .texOffs(30, 43).addBox(5.5F, 15.0F, -12.5F, 2.0F, 8.0F, 2.0F)
                .texOffs(38, 43).addBox(-1.0F, 15.0F, 11.5F, 2.0F, 8.0F, 2.0F)
                .texOffs(106, 43).addBox(-8.0F, 23.0F, -13.0F, 3.0F, 1.0F, 3.0F)
                .texOffs(0, 54).addBox(5.0F, 23.0F, -13.0F, 3.0F, 1.0F, 3.0F)
                .texOffs(12, 54).addBox(-2.0F, 23.0F, 11.0F, 4.0F, 1.0F, 3.0F),
            PartPose.ZERO);

        // Because the struts are children of body, their offset and rotation are relative to it.
        // The right and left struts mirror each other in x and in yaw (plus and minus 40 degrees),
        // and their boxes run 9 units toward -z from the pivot.
        body.addOrReplaceChild("strut_right", CubeListBuilder.create()
                .texOffs(100, 26).addBox(-1F, -1F, -9F, 2F, 2F, 9F),
            PartPose.offsetAndRotation(-1.0F, 13.0F, -5.0F, (float) Math.toRadians(20), (float) Math.toRadians(40), 0.0F));

        body.addOrReplaceChild("strut_left", CubeListBuilder.create()
                .texOffs(0, 43).addBox(-1F, -1F, -9F, 2F, 2F, 9F),
            PartPose.offsetAndRotation(1.0F, 13.0F, -5.0F, (float) Math.toRadians(20), (float) Math.toRadians(-40), 0.0F));

        // The back strut runs +z from its pivot at z 5 toward the rear leg at z 11.5, pitched -20
        // degrees.
        body.addOrReplaceChild("strut_back", CubeListBuilder.create()
                .texOffs(46, 43).addBox(-1F, -1F, 0F, 2F, 2F, 8F),
            PartPose.offsetAndRotation(0.0F, 13.0F, 5.0F, (float) Math.toRadians(-20), (float) Math.toRadians(0), 0.0F));

        // UVs from the texOffs values are scaled against this 128 by 64 texture size.
        return LayerDefinition.create(mesh, 128, 64);
    }
}
