// Stand-in for Minecraft's TagValueInput: reads values saved by TagValueOutput; a missing or mistyped key gives the fallback.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;

public class TagValueInput implements ValueInput {
    private final Map<String, Object> values;

    private TagValueInput(Map<String, Object> values) {
        this.values = values;
    }

    public static TagValueInput create(Map<String, Object> values) {
        return new TagValueInput(values);
    }

    private <T> T read(String key, Class<T> type, T fallback) {
        Object value = values.get(key);
        // Only the exact boxed type matches, so an int read by getDoubleOr gives the fallback,
        // unlike Minecraft, whose compound tags convert between numeric types.
        return type.isInstance(value) ? type.cast(value) : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return read(key, Integer.class, fallback);
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return read(key, Boolean.class, fallback);
    }

    public double getDoubleOr(String key, double fallback) {
        return read(key, Double.class, fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return read(key, Float.class, fallback);
    }

    public Optional<String> getString(String key) {
        return Optional.ofNullable(read(key, String.class, null));
    }
}
