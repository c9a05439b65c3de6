// Stand-in for Minecraft's EntityRenderDispatcher: makes the registered renderers once and submits one frame of a level.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.Map;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Renderers are built once, when the dispatcher is constructed, from whatever EntityRenderers
 * holds at that moment. Types registered later get no renderer and are skipped in each frame,
 * which queries a box 3.0E7 out from the origin in x and z over the level's full height.
 */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?, ?>> renderers =
            EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());

    public EntityRenderer<?, ?> getRenderer(Entity entity) {
        return renderers.get(entity.getType());
    }

    // Every entity of the level that has a renderer goes into one collector.
    public SubmitNodeCollector submitFrame(Level level, float partialTicks, CameraRenderState camera) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        AABB everywhere = new AABB(-3.0E7, level.getMinY(), -3.0E7, 3.0E7, level.getMaxY() + 1, 3.0E7);
        for (Entity entity : level.getEntitiesOfClass(Entity.class, everywhere)) {
            EntityRenderer<?, ?> renderer = getRenderer(entity);
            if (renderer != null) {
                submit(renderer, entity, partialTicks, collector, camera);
            }
        }
        return collector;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Entity, S extends EntityRenderState> void submit(EntityRenderer<T, S> renderer, Entity entity,
            float partialTicks, SubmitNodeCollector collector, CameraRenderState camera) {
        S state = renderer.createRenderState();
        renderer.extractRenderState((T) entity, state, partialTicks);
        renderer.submit(state, new PoseStack(), collector, camera);
    }
}
