// Stand-in for Minecraft's EntityTypes: the vanilla entity types the mod and its jobs name.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public final class EntityTypes {
    /**
     * Here the player type's factory builds a Player, unlike Minecraft, whose player type creates
     * nothing through its factory.
     */
    public static final EntityType<Player> PLAYER = register("player",
            EntityType.Builder.<Player>of((type, level) -> new Player(level, "Player"), MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block",
            EntityType.Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F));
    public static final EntityType<Monster> ZOMBIE = monster("zombie");
    public static final EntityType<Monster> DROWNED = monster("drowned");
    public static final EntityType<Monster> SKELETON = monster("skeleton");
    public static final EntityType<Monster> STRAY = monster("stray");
    public static final EntityType<Monster> WITHER_SKELETON = monster("wither_skeleton");
    public static final EntityType<Monster> BOGGED = monster("bogged");
    public static final EntityType<Monster> PARCHED = monster("parched");
    public static final EntityType<Monster> PILLAGER = monster("pillager");
    public static final EntityType<Monster> EVOKER = monster("evoker");
    public static final List<EntityType<?>> MONSTERS = List.of(ZOMBIE, DROWNED, SKELETON, STRAY, WITHER_SKELETON, BOGGED,
            PARCHED, PILLAGER, EVOKER);

    private EntityTypes() {
    }

    /**
     * Every monster here is a plain Monster sized 0.6 by 1.95 and never fire immune, unlike
     * Minecraft, where each type has its own class and some differ, as the wither skeleton does at
     * 0.7 by 2.4 and fire immune.
     */
    private static EntityType<Monster> monster(String path) {
        return register(path, EntityType.Builder.of(Monster::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
    }

    private static <T extends Entity> EntityType<T> register(String path, EntityType.Builder<T> builder) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, id, builder.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));
    }
}
