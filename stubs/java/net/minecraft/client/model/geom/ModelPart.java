// Stand-in for Minecraft's ModelPart: a baked part (no cubes: the stand-in draws nothing).
package net.minecraft.client.model.geom;

public final class ModelPart {
}
