// Stand-in for Minecraft's WalkAnimationState: how far and how fast an entity's legs have swung.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
    private float speedOld;
    private float speed;
    private float position;

    public void update(float movement, float smoothing) {
        speedOld = speed;
        speed += (Math.min(movement * 4.0F, 1.0F) - speed) * smoothing;
        position += speed;
    }

    public float speed(float partialTicks) {
        return Mth.lerp(partialTicks, speedOld, speed);
    }

    public float position(float partialTicks) {
        return position - speed * (1.0F - partialTicks);
    }
}
