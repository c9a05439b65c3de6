/*
 * Registers the fabled dragon egg block in the block registry as soon as the class is loaded. The
 * empty initialize() exists so startup code can force that loading at a chosen moment.
 */
package com.dralatia.fabledreddragon.registry;

import com.dralatia.fabledreddragon.FabledRedDragon;
import com.dralatia.fabledreddragon.block.FabledDragonEggBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public final class ModBlocks {

    /**
     * One identifier feeds both the registry entry and the resource key set on the block's
     * properties, which keeps the two names in step.
     */
    private static final Identifier FABLED_DRAGON_EGG_ID = FabledRedDragon.id("fabled_dragon_egg");

    public static final Block FABLED_DRAGON_EGG = Registry.register(
            BuiltInRegistries.BLOCK,
            FABLED_DRAGON_EGG_ID,
            new FabledDragonEggBlock(Block.Properties.of()
                    .setId(ResourceKey.create(Registries.BLOCK, FABLED_DRAGON_EGG_ID)))
    );

    private ModBlocks() {
    }

    public static void initialize() {
        // Touch the static fields to trigger registration.
    }
}
