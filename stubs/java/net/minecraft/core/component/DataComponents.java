// Stand-in for Minecraft's DataComponents: the item data keys the mod reads.
package net.minecraft.core.component;

import net.minecraft.world.item.DyeColor;

public final class DataComponents {
    public static final DataComponentType<DyeColor> DYE = new DataComponentType<>("dye");

    private DataComponents() {
    }
}
