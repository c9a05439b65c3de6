/*
 * Draws the dragon entity using the baked ender dragon model layer and picks a texture from the
 * entity's dye color. extractRenderState copies entity values into a FabledDragonRenderState once
 * per frame, and submit reads only that state to build the pose. The pose is built in a fixed
 * order: yaw, then a lift or pitch chosen by pose, then scaling, then an optional fire-breath
 * tilt, and the model is then handed to the collector. The shadowRadius field is rewritten on
 * every extraction, so it follows the most recent entity extracted.
 */
package com.dralatia.fabledreddragon.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dralatia.fabledreddragon.FabledRedDragon;
import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.item.DyeColor;

public class FabledDragonRenderer extends EntityRenderer<FabledDragonEntity, FabledDragonRenderState> {
    private final FabledDragonModel model;

    public FabledDragonRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 1.2F;
        // The geometry comes from the vanilla ender dragon layer, which FabledDragonModel is built
        // on.
        this.model = new FabledDragonModel(context.bakeLayer(ModelLayers.ENDER_DRAGON));
    }

    @Override
    public FabledDragonRenderState createRenderState() {
        return new FabledDragonRenderState();
    }

    @Override
    public void extractRenderState(FabledDragonEntity entity, FabledDragonRenderState state, float partialTicks) {
        // Shadow grows with the model, for example scale 1.0 gives 0.4 + 2.5 = 2.9. It is set before
        // the base extraction, which copies it into the state.
        this.shadowRadius = 0.4F + entity.getModelScale() * 2.5F;
        super.extractRenderState(entity, state, partialTicks);
        state.modelScale = entity.getModelScale();
        state.color = entity.getColor();
        state.breathingFire = entity.isBreathingFire();
        // An ordinary sit counts as grounded, but an orbit sit does not, so an orbiting dragon
        // takes the flight branch in submit.
        state.grounded = entity.isGroundPose() || entity.isInSittingPose() && !entity.isOrbitSitting();
        state.ridden = entity.isVehicle();

        // rotLerp interpolates the body yaw across the 360-degree wrap, so turning stays smooth
        // between ticks.
        state.bodyYaw = Mth.rotLerp(partialTicks, entity.yBodyRotO, entity.yBodyRot);
        state.stableFlight = entity.isWhistleLanding();
        // While whistle landing, the entity's current yaw replaces the interpolated body yaw, and
        // submit applies a fixed pitch instead of one taken from the flight history.
        if (state.stableFlight) {
            state.bodyYaw = entity.getYRot();
        }
        state.walkAnimationPos = entity.walkAnimation.position(partialTicks);
        state.walkAnimationSpeed = entity.walkAnimation.speed(partialTicks);
        state.flapTime = entity.getFlapTime(partialTicks);

        // Death time, the beam offset and the egg distance are set to neutral values on every
        // frame, along with the hurt flag.
        state.deathTime = 0.0F;
        state.hasRedOverlay = entity.hurtTime > 0;
        state.beamOffset = null;

        // By tracing grounded, this is true only when the ground pose holds and the dragon is not
        // in an ordinary sit.
        state.isLandingOrTakingOff = state.grounded && (!entity.isInSittingPose() || entity.isOrbitSitting());
        state.isSitting = entity.isInSittingPose() && !entity.isOrbitSitting();
        state.distanceToEgg = 0.0;
        state.partialTicks = partialTicks;
        // The flight history is copied so that submit can compare past positions using only the
        // state.
        state.flightHistory.copyFrom(entity.flightHistory);
    }

    @Override
    public void submit(FabledDragonRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState camera) {
        poseStack.pushPose();
        // The model is rotated by the negated body yaw plus 180 degrees.
        float facingYaw = state.bodyYaw + 180.0F;
        poseStack.mulPose(Axis.YP.rotationDegrees(-facingYaw));

        if (state.grounded) {
            // An ordinary sit lifts the model 0.05 and other grounded poses lift it 0.2. The
            // forward shift scales with size, so scale 2 gives 0.9.
            float lift = state.isSitting ? 0.05F : 0.2F;
            poseStack.translate(0.0F, lift, 0.45F * state.modelScale);
        } else if (state.stableFlight) {
            poseStack.mulPose(Axis.XP.rotationDegrees(-12.0F));
            poseStack.translate(0.0F, 0.0F, 1.0F * state.modelScale);
        } else {
            // Pitch comes from the height difference between history entries 5 and 10. For
            // example, a difference of 1.5 gives 15 degrees unridden (clamped to 30) and 9 degrees
            // ridden (clamped to 12).
            float pitchDelta = (float) (state.getHistoricalPos(5).y() - state.getHistoricalPos(10).y());
            float pitch = state.ridden
                    ? Mth.clamp(pitchDelta * 6.0F, -12.0F, 12.0F)
                    : Mth.clamp(pitchDelta * 10.0F, -30.0F, 30.0F);
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
            poseStack.translate(0.0F, 0.0F, 1.0F * state.modelScale);
        }

        float scale = state.modelScale;
        // X and Y are negated to flip model space. The -1.501 offset comes after scaling, so it is
        // multiplied by the model scale.
        poseStack.scale(-scale, -scale, scale);
        poseStack.translate(0.0F, -1.501F, 0.0F);

        // Fire breathing tilts the already scaled model by another 10 degrees.
        if (state.breathingFire) {
            poseStack.mulPose(Axis.XP.rotationDegrees(-10.0F));
        }

        // The overlay packs no white flash, plus the red tint while hurtTime is positive.
        int overlay = OverlayTexture.pack(0.0F, state.hasRedOverlay);
        Identifier texture = textureFor(state.color);
        submitNodeCollector.submitModel(
                this.model,
                state,
                poseStack,
                texture,
                state.lightCoords,
                overlay,
                state.outlineColor,
                null
        );

        // The pose is popped before super.submit, so the base rendering does not inherit the
        // dragon's rotation and scale.
        poseStack.popPose();
        super.submit(state, poseStack, submitNodeCollector, camera);
    }

    private static Identifier textureFor(DyeColor color) {
        // For example, DyeColor.RED gives textures/entity/dragon/red_dragon.png in the mod's
        // namespace.
        return FabledRedDragon.id("textures/entity/dragon/" + color.getSerializedName() + "_dragon.png");
    }
}
