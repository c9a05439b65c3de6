/*
 * Registers the dragon whistle item in the item registry when the class is loaded. Calling the
 * empty initialize() is how startup forces that load.
 */
package com.dralatia.fabledreddragon.registry;

import com.dralatia.fabledreddragon.FabledRedDragon;
import com.dralatia.fabledreddragon.item.DragonWhistleItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;

public final class ModItems {

    /**
     * Shared by the registry call and the properties' resource key, so the item's id and key
     * cannot drift apart.
     */
    private static final Identifier DRAGON_WHISTLE_ID = FabledRedDragon.id("dragon_whistle");

    public static final Item DRAGON_WHISTLE = Registry.register(
            BuiltInRegistries.ITEM,
            DRAGON_WHISTLE_ID,
            new DragonWhistleItem(new Item.Properties()
                    .setId(ResourceKey.create(Registries.ITEM, DRAGON_WHISTLE_ID)))
    );

    private ModItems() {
    }

    public static void initialize() {
        // Touch the static fields to trigger registration.
    }
}
