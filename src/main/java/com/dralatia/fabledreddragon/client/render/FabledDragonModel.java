package com.dralatia.fabledreddragon.client.render;

import net.minecraft.client.model.EnderDragonModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * The vanilla ender dragon model, under the mod's own type so the renderer can grow it later.
 */
public class FabledDragonModel extends EnderDragonModel {
    /**
     * Takes the same baked root part layout that the ender dragon model expects.
     */
    public FabledDragonModel(ModelPart root) {
        super(root);
    }
}
