// Stand-in for Minecraft's ModelLayers: the layer names renderers bake.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public class ModelLayers {
    public static final ModelLayerLocation ENDER_DRAGON =
            new ModelLayerLocation(Identifier.fromNamespaceAndPath("minecraft", "ender_dragon"), "main");
}
