// Stand-in for Minecraft's Items: the vanilla items the mod and its jobs use.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    /**
     * Unlike Minecraft's, this has no food component, so it cannot be eaten.
     */
    public static final Item CHORUS_FRUIT = register("chorus_fruit", new Item.Properties());
    public static final Item POPPED_CHORUS_FRUIT = register("popped_chorus_fruit", new Item.Properties());
    public static final Item GOLDEN_DANDELION = register("golden_dandelion", new Item.Properties());
    /**
     * Plain item, with no durability and no throw.
     */
    public static final Item TRIDENT = register("trident", new Item.Properties());
    public static final Item RED_DYE = dye(DyeColor.RED);
    public static final Item BLUE_DYE = dye(DyeColor.BLUE);
    public static final Item GREEN_DYE = dye(DyeColor.GREEN);
    public static final Item BLACK_DYE = dye(DyeColor.BLACK);

    private Items() {
    }

    private static Item dye(DyeColor color) {
        return register(color.getSerializedName() + "_dye", new Item.Properties().component(DataComponents.DYE, color));
    }

    private static Item register(String path, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, Identifier.withDefaultNamespace(path), new Item(properties));
    }
}
