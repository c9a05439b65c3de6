/*
 * Registers the mod's blocks, block entities, entities, sounds, items and commands in the order
 * shown when the loader calls onInitialize, then logs that setup finished. The static id helper
 * builds identifiers in the mod's namespace for use elsewhere.
 */
package com.dralatia.fabledreddragon;

import com.dralatia.fabledreddragon.command.ModCommands;
import com.dralatia.fabledreddragon.registry.ModBlockEntities;
import com.dralatia.fabledreddragon.registry.ModBlocks;
import com.dralatia.fabledreddragon.registry.ModEntities;
import com.dralatia.fabledreddragon.registry.ModItems;
import com.dralatia.fabledreddragon.registry.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint for Fabled Red Dragon. Runs on both client and dedicated server.
 */
public class FabledRedDragon implements ModInitializer {
    /**
     * The same string serves as the identifier namespace and as the logger name.
     */
    public static final String MOD_ID = "fabledreddragon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModBlocks.initialize();
        ModBlockEntities.initialize();
        ModEntities.initialize();
        ModSounds.initialize();
        ModItems.initialize();
        ModCommands.initialize();
        LOGGER.info("Fabled Red Dragon initialized.");
    }

    /**
     * For example, id("egg") gives the identifier fabledreddragon:egg.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
