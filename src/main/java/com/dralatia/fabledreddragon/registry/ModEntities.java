/*
 * Registers the dragon entity type under the mod's "fabled_dragon" id when the class loads.
 * initialize() then attaches the dragon's default attributes and logs, and a living entity needs
 * those attributes before it can spawn.
 */
package com.dralatia.fabledreddragon.registry;

import com.dralatia.fabledreddragon.FabledRedDragon;
import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class ModEntities {

    /**
     * One id serves both the registry entry and the builder's resource key, so the two always
     * match.
     */
    private static final Identifier FABLED_DRAGON_ID = FabledRedDragon.id("fabled_dragon");

    public static final EntityType<FabledDragonEntity> FABLED_DRAGON = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            FABLED_DRAGON_ID,
            EntityType.Builder.of(FabledDragonEntity::new, MobCategory.CREATURE)
                    .sized(2.4f, 1.6f)
                    .eyeHeight(1.2f)
                    .clientTrackingRange(10)
                    .fireImmune()
                    .build(ResourceKey.create(Registries.ENTITY_TYPE, FABLED_DRAGON_ID))
    );

    private ModEntities() {
    }

    public static void initialize() {
        FabricDefaultAttributeRegistry.register(FABLED_DRAGON, FabledDragonEntity.createAttributes());
        FabledRedDragon.LOGGER.info("Fabled Red Dragon entities registered.");
    }
}
