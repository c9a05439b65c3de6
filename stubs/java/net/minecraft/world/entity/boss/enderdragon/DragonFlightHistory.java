// Stand-in for Minecraft's DragonFlightHistory: a ring of recent (height, yaw) samples, one per tick.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.util.Mth;

public class DragonFlightHistory {
    private static final int LENGTH = 64;
    private final double[] ys = new double[LENGTH];
    private final float[] yRots = new float[LENGTH];
    private int head = -1;

    public record Sample(double y, float yRot) {
    }

    public void record(double y, float yRot) {
        if (head < 0) {
            // The first sample fills the ring, so early look-ups do not read zeros.
            java.util.Arrays.fill(ys, y);
            java.util.Arrays.fill(yRots, yRot);
        }
        head = (head + 1) % LENGTH;
        ys[head] = y;
        yRots[head] = yRot;
    }

    public void copyFrom(DragonFlightHistory other) {
        System.arraycopy(other.ys, 0, ys, 0, LENGTH);
        System.arraycopy(other.yRots, 0, yRots, 0, LENGTH);
        head = other.head;
    }

    // The sample ticksAgo back, moved towards the newer one by partialTicks.
    public Sample get(int ticksAgo, float partialTicks) {
        if (head < 0) {
            return new Sample(0.0, 0.0F);
        }
        int newer = Math.floorMod(head - ticksAgo, LENGTH);
        int older = Math.floorMod(newer - 1, LENGTH);
        return new Sample(Mth.lerp(partialTicks, ys[older], ys[newer]),
                Mth.rotLerp(partialTicks, yRots[older], yRots[newer]));
    }
}
