// Stand-in for Minecraft's ValueOutput: where an entity or block entity writes its saved values.
package net.minecraft.world.level.storage;

public interface ValueOutput {
    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putFloat(String key, float value);

    void putString(String key, String value);
}
