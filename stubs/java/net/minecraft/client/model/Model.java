// Stand-in for Minecraft's Model: a model posed from a render state of type S (the stand-in keeps no parts).
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;

public abstract class Model<S> {
    protected Model(ModelPart root) {
    }
}
