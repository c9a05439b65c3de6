// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent FIRE_AMBIENT = of("block.fire.ambient");
    public static final SoundEvent TURTLE_EGG_HATCH = of("entity.turtle.egg_hatch");
    public static final SoundEvent ENDER_DRAGON_FLAP = of("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_DRAGON_SHOOT = of("entity.ender_dragon.shoot");
    public static final SoundEvent ENDER_DRAGON_AMBIENT = of("entity.ender_dragon.ambient");
    public static final SoundEvent ENDER_DRAGON_HURT = of("entity.ender_dragon.hurt");
    public static final SoundEvent ENDER_DRAGON_DEATH = of("entity.ender_dragon.death");
    public static final SoundEvent GHAST_SHOOT = of("entity.ghast.shoot");
    public static final SoundEvent DYE_USE = of("item.dye.use");
    public static final SoundEvent GENERIC_HURT = of("entity.generic.hurt");
    public static final SoundEvent GENERIC_DEATH = of("entity.generic.death");
    public static final Holder<SoundEvent> GENERIC_EAT = Holder.direct(of("entity.generic.eat"));

    private SoundEvents() {
    }

    private static SoundEvent of(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }
}
