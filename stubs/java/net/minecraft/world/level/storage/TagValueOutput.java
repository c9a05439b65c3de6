// Stand-in for Minecraft's TagValueOutput: saved values kept in a map, the stand-in's save format.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;

public class TagValueOutput implements ValueOutput {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static TagValueOutput create() {
        return new TagValueOutput();
    }

    public Map<String, Object> buildResult() {
        return values;
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        // A null value is kept here and reads back as an empty Optional, unlike Minecraft, whose
        // string tags reject null.
        values.put(key, value);
    }
}
