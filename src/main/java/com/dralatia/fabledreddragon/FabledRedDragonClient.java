/*
 * On client start, binds the registered dragon entity type to FabledDragonRenderer so clients can
 * draw it, then logs.
 */
package com.dralatia.fabledreddragon;

import com.dralatia.fabledreddragon.client.render.FabledDragonRenderer;
import com.dralatia.fabledreddragon.registry.ModEntities;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.renderer.entity.EntityRenderers;

/**
 * Client-side entrypoint. Renderers register here.
 */
public class FabledRedDragonClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The renderer constructor reference serves as the factory for each renderer instance.
        EntityRenderers.register(ModEntities.FABLED_DRAGON, FabledDragonRenderer::new);
        FabledRedDragon.LOGGER.info("Fabled Red Dragon client initialized.");
    }
}
