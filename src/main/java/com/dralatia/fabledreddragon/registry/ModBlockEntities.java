/*
 * Registers the block entity type for the custom egg block when the class loads, bound to
 * ModBlocks.FABLED_DRAGON_EGG. Calling initialize() only forces that load.
 */
package com.dralatia.fabledreddragon.registry;

import com.dralatia.fabledreddragon.FabledRedDragon;
import com.dralatia.fabledreddragon.block.FabledDragonEggBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class ModBlockEntities {

    public static final BlockEntityType<FabledDragonEggBlockEntity> FABLED_DRAGON_EGG = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            FabledRedDragon.id("fabled_dragon_egg"),
            FabricBlockEntityTypeBuilder.create(FabledDragonEggBlockEntity::new, ModBlocks.FABLED_DRAGON_EGG).build()
    );

    /**
     * The class holds only static registrations and is never instantiated.
     */
    private ModBlockEntities() {
    }

    public static void initialize() {
        // Touch the static fields to trigger registration.
    }
}
