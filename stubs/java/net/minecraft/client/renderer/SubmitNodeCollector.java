// Stand-in for Minecraft's SubmitNodeCollector: records each submitted model and reports textures missing from the assets.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.model.Model;
import net.minecraft.resources.Identifier;
import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/**
 * Keeps each submit as a record holding a copy of the pose matrix, so later changes to the
 * PoseStack leave it unchanged; a texture with no resource under assets/ is logged once.
 */
public class SubmitNodeCollector {
    public record ModelSubmit(Model<?> model, Object state, Identifier texture, Matrix4f pose,
                              int light, int overlay, int outline) {
    }

    private final List<ModelSubmit> models = new ArrayList<>();
    private final List<Identifier> missingTextures = new ArrayList<>();

    // crumblingOverlay is the block-breaking overlay; entities pass null.
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, Identifier texture,
                                int light, int overlay, int outline, @Nullable Object crumblingOverlay) {
        models.add(new ModelSubmit(model, state, texture, new Matrix4f(poseStack.last().pose()), light, overlay, outline));
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        if (getClass().getClassLoader().getResource(path) == null && !missingTextures.contains(texture)) {
            missingTextures.add(texture);
            System.err.println("Missing texture: " + texture);
        }
    }

    public List<ModelSubmit> models() {
        return models;
    }

    public List<Identifier> missingTextures() {
        return missingTextures;
    }
}
