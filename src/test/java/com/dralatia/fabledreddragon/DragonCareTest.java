/*
 * Exercises tame-dragon care through real player interactions and ticks of a TestWorld. It covers
 * taming by feeding, baby growth and its speed-up or lock, dyeing, sitting on the ground and
 * orbiting in the air, riding, and the save and load round trip. Most state is read back through
 * public getters, and the saved map is read for counters that have no getter.
 */
package com.dralatia.fabledreddragon;

import static com.dralatia.fabledreddragon.TestWorld.save;
import static com.dralatia.fabledreddragon.TestWorld.use;
import static java.util.Collections.frequency;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.EntitySpawnReason.*;
import static net.minecraft.world.item.Items.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class DragonCareTest {
    /**
     * Puts a fresh stack in the main hand and uses it on the dragon uses times. The caller reads
     * what was eaten off the returned stack's count, which is why the stack itself is returned.
     */
    static ItemStack feed(Player p, FabledDragonEntity d, Item item, int count, int uses) {
        ItemStack stack = new ItemStack(item, count);
        p.setItemInHand(MAIN_HAND, stack);
        for (int i = 0; i < uses; i++) {
            p.interactOn(d, MAIN_HAND);
        }
        return stack;
    }

    /**
     * Growth progress has no getter, so it is read from the saved form.
     */
    static Object age(FabledDragonEntity d) {
        return save(d).get("AgeProgress");
    }

    @Test
    void chorusFruitTamesAtSixtyFourPoints() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.dragon(5, -59, 5, COMMAND);
        // 63 fruit leave 1 of 64 in the stack and the dragon still wild, with entity event 6 sent
        // once per feeding. The 64th fruit tames it, and event 7 is the 64th event, at index 63.
        ItemStack stack = feed(w.player, d, CHORUS_FRUIT, 64, 63);
        assertEquals(1, stack.getCount());
        assertFalse(d.isTame());
        assertEquals(63, frequency(w.level.entityEvents, (byte) 6));
        feed(w.player, d, CHORUS_FRUIT, 1, 1);
        assertTrue(d.isTame() && d.isOwnedBy(w.player) && !d.isOrderedToSit());
        assertEquals((byte) 7, w.level.entityEvents.get(63));
        FabledDragonEntity p = w.dragon(9, -59, 5, COMMAND);
        // Popped fruit counts double: 31 of them (62 points) do not tame, and the 32nd reaches 64
        // and is eaten.
        feed(w.player, p, POPPED_CHORUS_FRUIT, 31, 31);
        assertFalse(p.isTame());
        assertEquals(0, feed(w.player, p, POPPED_CHORUS_FRUIT, 1, 1).getCount());
        assertTrue(p.isOwnedBy(w.player));
    }

    @Test
    void babyGrowsUpAfter36000TicksAndTakesOff() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -59, 5, BREEDING);
        // The dragon is still a baby after 35999 ticks and becomes an adult on tick 36000. It then
        // has 200 health, a home, no gravity and flying navigation, and it climbs more than 4
        // blocks in 30 ticks.
        w.tick(35999);
        assertTrue(d.isBabyDragon());
        assertFalse(d.hasHome());
        w.tick(1);
        assertFalse(d.isBabyDragon());
        assertEquals(200, d.getMaxHealth());
        assertEquals(200, d.getHealth());
        assertTrue(d.hasHome() && d.isNoGravity());
        assertInstanceOf(FlyingPathNavigation.class, d.getNavigation());
        double y = d.getY();
        w.tick(30);
        assertTrue(d.getY() > y + 4, "climbs " + (d.getY() - y));
    }

    @Test
    void ownersFruitSpeedsGrowthUnlessTheDandelionLocksAge() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -59, 5, BREEDING);
        // Ten ticks of growth plus the owner's two fruits give 610; the other player's popped
        // fruit adds nothing.
        w.tick(10);
        feed(w.player, d, CHORUS_FRUIT, 1, 1);
        feed(w.player, d, POPPED_CHORUS_FRUIT, 1, 1);
        feed(w.newPlayer("Other", 6, -59, 5), d, POPPED_CHORUS_FRUIT, 1, 1);
        assertEquals(610, age(d));
        assertEquals(0, feed(w.player, d, GOLDEN_DANDELION, 1, 1).getCount());
        assertTrue(d.isAgeLocked());
        w.tick(10);
        // While the age is locked, fruit is still eaten but progress stays at 610.
        assertEquals(0, feed(w.player, d, CHORUS_FRUIT, 1, 1).getCount());
        assertEquals(610, age(d));
        // A second dandelion lets growth resume, as the 10 ticks that bring the age to 620 show.
        use(w.player, d, GOLDEN_DANDELION, 1);
        w.tick(10);
        assertEquals(620, age(d));
        feed(w.player, d, POPPED_CHORUS_FRUIT, 90, 90);
        assertFalse(d.isBabyDragon());
    }

    @Test
    void ownersDyeRecoloursOnce() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -59, 5, BREEDING);
        // Red dye on an already red dragon is not used, and another player's blue dye is refused.
        // Of the owner's two blue dyes only the first is used.
        assertEquals(1, feed(w.player, d, RED_DYE, 1, 1).getCount());
        assertEquals(1, feed(w.newPlayer("Other", 6, -59, 5), d, BLUE_DYE, 1, 1).getCount());
        assertEquals(DyeColor.RED, d.getColor());
        assertEquals(1, feed(w.player, d, BLUE_DYE, 2, 2).getCount());
        assertEquals(DyeColor.BLUE, d.getColor());
    }

    @Test
    void sneakUseSitsStillOnTheGroundAndStandsAgain() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -59, 5, BREEDING);
        // A yaw of 40 at the order is kept: after the yaw is forced to 90 and 100 ticks pass, the
        // sitting dragon has not moved and faces 40 again.
        w.tick(5);
        d.setYRot(40);
        w.player.setShiftKeyDown(true);
        w.player.interactOn(d, MAIN_HAND);
        w.tick(1);
        assertTrue(d.isInSittingPose() && !d.isOrbitSitting());
        d.setYRot(90);
        var at = d.position();
        w.tick(100);
        assertEquals(at, d.position());
        assertEquals(40, d.getYRot());
        // A second sneak-use, with shift still held, stands the dragon up.
        w.player.interactOn(d, MAIN_HAND);
        w.tick(1);
        assertFalse(d.isOrderedToSit() || d.isInSittingPose());
    }

    @Test
    void sneakUseInTheAirOrbitsFiftyAboveTheSurface() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -39, 5, COMMAND);
        w.player.setShiftKeyDown(true);
        w.player.interactOn(d, MAIN_HAND);
        assertTrue(d.isOrbitSitting());
        BlockPos c = d.getOrbitCenter();
        // The dragon was airborne at y -39, so the order becomes an orbit; its centre is set fifty
        // above the surface, at y -10 here.
        assertEquals(new BlockPos(5, -10, 5), c);
        w.tick(400);
        // Flying 0.8 a tick it lags the 1.6 a tick target and circles inside 16.
        double r = Math.hypot(d.getX() - 5.5, d.getZ() - 5.5);
        assertTrue(r > 6 && r < 17, "r " + r);
        assertEquals(-10, d.getY(), 1);
        // A use while orbiting ends both the orbit and the sit order.
        w.player.interactOn(d, MAIN_HAND);
        assertFalse(d.isOrderedToSit() || d.isOrbitSitting());
        FabledDragonEntity g = w.tameDragon(9, -59, 5, COMMAND);
        // The same sneak-use on a grounded dragon gives an ordinary sit and no orbit.
        g.setOnGround(true);
        w.player.interactOn(g, MAIN_HAND);
        assertTrue(g.isOrderedToSit() && !g.isOrbitSitting());
    }

    @Test
    void ownerRidesATameAdultAlongTheLook() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -39, 5, COMMAND);
        w.player.interactOn(d, MAIN_HAND);
        assertSame(d, w.player.getVehicle());
        w.player.setXRot(-30);
        w.player.zza = 1;
        var at = d.position();
        w.tick(20);
        var moved = d.position().subtract(at);
        // At a pitch of -30 the climb per forward block should be near tan 30°, about 0.58. The
        // ride covers more than 10 blocks in 20 ticks.
        assertTrue(moved.z > 10 && Math.abs(moved.y / moved.z - 0.58) < 0.1, "moved " + moved);
        w.player.zza = 0;
        at = d.position();
        w.tick(20);
        moved = d.position().subtract(at);
        // With the forward input released, the dragon keeps drifting 1 to 3 blocks over 20 ticks.
        assertTrue(moved.z > 1 && moved.z < 3, "drift " + moved);
        FabledDragonEntity b = w.tameDragon(9, -59, 5, BREEDING);
        Player o = w.newPlayer("Other", 9, -59, 5);
        // A player who is not the owner cannot mount, and the owner cannot ride a baby.
        o.interactOn(d, MAIN_HAND);
        w.player.stopRiding();
        w.player.interactOn(b, MAIN_HAND);
        assertFalse(o.isPassenger() || w.player.isPassenger());
    }

    @Test
    void saveAndLoadKeepTheDragon() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(5, -39, 5, COMMAND);
        w.player.setShiftKeyDown(true);
        w.player.interactOn(d, MAIN_HAND);
        w.tick(5);
        use(w.player, d, BLUE_DYE, 1);
        Map<String, Object> map = save(d);
        // Keys set by hand must come back unchanged from a load and resave, including ones the
        // dragon did not hold before.
        map.put("TameProgress", 40);
        map.put("WhistleGrounded", true);
        map.put("NoGravity", false);
        FabledDragonEntity e = w.load(map);
        assertEquals(map, save(e));
        assertTrue(e.isOrbitSitting() && e.isWhistleGrounded() && e.hasHome());
        assertEquals(d.getOrbitAngle(), e.getOrbitAngle());
        assertEquals(DyeColor.BLUE, e.getColor());
        Map<String, Object> baby = save(w.dragon(9, -59, 5, BREEDING));
        assertTrue(w.load(baby).isBabyDragon());
        // Without IsAdult a baby save still loads as a baby. A save with HomeSet true and no
        // IsAdult loads as an adult with 200 max health.
        baby.remove("IsAdult");
        assertTrue(w.load(baby).isBabyDragon());
        baby.put("HomeSet", true);
        FabledDragonEntity old = w.load(baby);
        assertFalse(old.isBabyDragon());
        assertEquals(200, old.getMaxHealth());
    }
}
