// Stand-in for Minecraft's EnderDragonModel: the dragon model, baked from the ender dragon layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;

public class EnderDragonModel extends Model<EnderDragonRenderState> {
    public EnderDragonModel(ModelPart root) {
        super(root);
    }
}
