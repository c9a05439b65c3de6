// Stand-in for Minecraft's Pose: the body poses that size an entity.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
