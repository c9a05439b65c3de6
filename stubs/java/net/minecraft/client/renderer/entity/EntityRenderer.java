// Stand-in for Minecraft's EntityRenderer: copies an entity into a render state, then submits it.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public abstract S createRenderState();

    public void extractRenderState(T entity, S state, float partialTicks) {
        state.lightCoords = EntityRenderState.FULL_BRIGHT;
        state.outlineColor = EntityRenderState.NO_OUTLINE;
        state.shadowRadius = getShadowRadius(state);
    }

    protected float getShadowRadius(S state) {
        return shadowRadius;
    }

    // Name tags and other extras are not drawn by the stand-in.
    public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
    }
}
