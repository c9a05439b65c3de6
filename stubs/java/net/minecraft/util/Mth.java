// Stand-in for Minecraft's Mth: the game's small maths helpers.
package net.minecraft.util;

public final class Mth {
    public static final float HALF_PI = (float) (Math.PI / 2.0);
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private Mth() {
    }

    public static float sin(float radians) {
        // Exact Math values here, as in cos below; Minecraft reads sin and cos from a lookup
        // table, so results can differ slightly.
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static double atan2(double y, double x) {
        // Exact here; Minecraft uses its own table-based approximation of atan2.
        return Math.atan2(y, x);
    }

    /** Folds an angle into -180..180 degrees. */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360.0F;
        if (wrapped >= 180.0F) {
            wrapped -= 360.0F;
        }
        if (wrapped < -180.0F) {
            wrapped += 360.0F;
        }
        return wrapped;
    }

    public static float degreesDifference(float from, float to) {
        return wrapDegrees(to - from);
    }

    /** Interpolates angles the short way round. */
    public static float rotLerp(float delta, float start, float end) {
        return start + delta * wrapDegrees(end - start);
    }

    public static float approachDegrees(float current, float target, float maxStep) {
        float diff = degreesDifference(current, target);
        return current + clamp(diff, -maxStep, maxStep);
    }

    /** A random whole number from min to max, both included. */
    public static int nextInt(RandomSource random, int min, int max) {
        return min >= max ? min : random.nextInt(max - min + 1) + min;
    }
}
