// Stand-in for Minecraft's EntityTypeTest: tells whether an entity is of one kind, and casts it if so.
package net.minecraft.world.level.entity;

import org.jspecify.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {
    @Nullable T tryCast(B entity);
}
