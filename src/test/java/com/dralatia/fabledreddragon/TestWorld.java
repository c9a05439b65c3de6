package com.dralatia.fabledreddragon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import com.dralatia.fabledreddragon.registry.ModEntities;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.fabricmc.loader.impl.launch.Launcher;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;

/**
 * A world booted the way the launcher boots it (entrypoints from fabric.mod.json, flat ground at y -60, an
 * operator player at 0.5, -59, 0.5), with shortcuts for what the tests set up.
 */
final class TestWorld {
    final MinecraftServer server;
    final ServerLevel level;
    final ServerPlayer player;

    TestWorld() {
        try {
            // The checked exception from boot is wrapped so that callers need no throws clause.
            server = Launcher.boot();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        level = server.overworld();
        // The first overworld player is the one boot adds, at 0.5, -59, 0.5.
        player = Launcher.player(server);
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    /** Ticks until the condition holds (at most max ticks); returns the ticks it took. */
    int until(int max, BooleanSupplier done) {
        // The condition is checked before each tick, so this returns 0 if it already holds. At
        // most max ticks run, and a condition still false after the last one fails the test.
        int n = 0;
        for (; !done.getAsBoolean(); n++) {
            assertTrue(n < max, "timed out");
            tick(1);
        }
        return n;
    }

    static Map<String, Object> save(Entity entity) {
        TagValueOutput out = TagValueOutput.create();
        // saveWithoutId leaves out the entity type, so load must create the dragon type itself.
        entity.saveWithoutId(out);
        return out.buildResult();
    }

    /** A dragon read back from a save, as a level load makes it. */
    FabledDragonEntity load(Map<String, Object> map) {
        // The loaded dragon is never added to the level, so it does not tick; tests only read its
        // state.
        FabledDragonEntity dragon = ModEntities.FABLED_DRAGON.create(level, EntitySpawnReason.LOAD);
        dragon.load(TagValueInput.create(map));
        return dragon;
    }

    /** Spawns as /summon does; BREEDING makes a baby, any other reason an adult. */
    FabledDragonEntity dragon(double x, double y, double z, EntitySpawnReason reason) {
        return spawn(ModEntities.FABLED_DRAGON, x, y, z, reason);
    }

    FabledDragonEntity tameDragon(double x, double y, double z, EntitySpawnReason reason) {
        FabledDragonEntity dragon = dragon(x, y, z, reason);
        dragon.tame(player);
        return dragon;
    }

    <T extends Mob> T spawn(EntityType<T> type, double x, double y, double z, EntitySpawnReason reason) {
        T mob = type.create(level, reason);
        mob.snapTo(x, y, z, 0.0F, 0.0F);
        // finalizeSpawn runs before the mob joins the level, with no group data, in the same order
        // as Launcher's summon.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(mob.blockPosition()), reason, null);
        level.addFreshEntity(mob);
        return mob;
    }

    ServerPlayer newPlayer(String name, double x, double y, double z) {
        // Unlike the booted player, this one is given no permissions.
        ServerPlayer other = new ServerPlayer(level, name);
        other.snapTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(other);
        return other;
    }

    /** The player uses a stack of the item on the entity, as a right click does. */
    static InteractionResult use(Player user, Entity target, Item item, int count) {
        // Whatever the main hand held before is replaced.
        user.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, count));
        return user.interactOn(target, InteractionHand.MAIN_HAND);
    }
}
