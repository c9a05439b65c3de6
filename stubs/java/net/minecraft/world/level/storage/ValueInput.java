// Stand-in for Minecraft's ValueInput: where an entity or block entity reads its saved values back.
package net.minecraft.world.level.storage;

import java.util.Optional;

public interface ValueInput {
    int getIntOr(String key, int fallback);

    boolean getBooleanOr(String key, boolean fallback);

    double getDoubleOr(String key, double fallback);

    float getFloatOr(String key, float fallback);

    Optional<String> getString(String key);
}
