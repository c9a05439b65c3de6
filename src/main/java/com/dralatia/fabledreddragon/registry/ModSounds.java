/*
 * Registers the mod's sound events when the class loads. register() builds an id from the path and
 * a variable-range event, and initialize() only forces the load.
 */
package com.dralatia.fabledreddragon.registry;

import com.dralatia.fabledreddragon.FabledRedDragon;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class ModSounds {

    public static final SoundEvent WHISTLE = register("whistle");

    private ModSounds() {
    }

    public static void initialize() {
        // Touch the static fields to trigger registration.
    }

    private static SoundEvent register(String path) {
        Identifier id = FabledRedDragon.id(path);
        return Registry.register(
                BuiltInRegistries.SOUND_EVENT,
                id,
                SoundEvent.createVariableRangeEvent(id)
        );
    }
}
