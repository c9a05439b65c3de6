// Stand-in for Minecraft's Blocks: the vanilla blocks the mod, the flat world and the jobs use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block BEDROCK = register("bedrock", new Block(Block.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of()));
    /**
     * Unlike Minecraft's magma block, this hurts nothing standing on it.
     */
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Block.Properties.of()));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Block.Properties.of()));
    /**
     * Unlike Minecraft's dragon egg, this never falls or teleports.
     */
    public static final Block DRAGON_EGG = register("dragon_egg", new Block(Block.Properties.of()));
    public static final Block FIRE = register("fire", new FireBlock(Block.Properties.of().noCollision()));

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(path), block);
    }
}
