// Stand-in for Minecraft's ServerLevelAccessor: a view of a server level handed to spawns.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
