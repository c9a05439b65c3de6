// Stand-in for Minecraft's BlockGetter: a read-only view of blocks, here only the type the block hooks name.
package net.minecraft.world.level;

public interface BlockGetter {
}
