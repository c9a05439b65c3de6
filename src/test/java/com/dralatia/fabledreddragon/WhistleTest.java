/*
 * Drives the dragon whistle through a booted test world. The owner uses the whistle item, the
 * owner's tamed dragons start a landing, and the server ticks until they settle 5 to 25 blocks
 * from the owner on ground navigation. The helpers share that state: grounded asserts the whole
 * landed state, land ticks until every listed dragon reaches it, and flying asserts the airborne
 * state a dragon goes back to. The tests cover which dragons answer, what ends grounding, a
 * boxed-in dragon being moved, and what a save keeps.
 */
package com.dralatia.fabledreddragon;

import static com.dralatia.fabledreddragon.TestWorld.save;
import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.entity.EntitySpawnReason.*;
import static org.junit.jupiter.api.Assertions.*;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import com.dralatia.fabledreddragon.registry.*;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.navigation.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class WhistleTest {
    static InteractionResult whistle(TestWorld w) {
        return new ItemStack(ModItems.DRAGON_WHISTLE).use(w.level, w.player, MAIN_HAND);
    }

    static double dist(TestWorld w, FabledDragonEntity d) {
        // Only horizontal distance counts, so height is ignored: a dragon 3 and 4 blocks off on x
        // and z is 5 away at any height.
        return Math.hypot(d.getX() - w.player.getX(), d.getZ() - w.player.getZ());
    }

    static boolean grounded(TestWorld w, FabledDragonEntity d) {
        double h = dist(w, d);
        // The message supplier runs only on failure and prints the position and distance.
        assertTrue(d.isWhistleGrounded() && !d.isWhistleLanding() && !d.isNoGravity() && h >= 5 && h <= 25,
                () -> d.position() + " " + h);
        // Returns true or fails, so it can sit inside removeIf and assertTrue.
        return assertInstanceOf(GroundPathNavigation.class, d.getNavigation()) != null;
    }

    // Each dragon is checked the tick it lands; a grounded dragon strolls at random afterwards.
    static void land(TestWorld w, FabledDragonEntity... dragons) {
        List<FabledDragonEntity> left = new ArrayList<>(List.of(dragons));
        // Fails with "timed out" if 200 ticks pass before every listed dragon has landed.
        w.until(200, () -> {
            // grounded runs only once isWhistleGrounded is true, so a dragon still landing stays
            // in the list for the next tick and does not fail the test.
            left.removeIf(d -> d.isWhistleGrounded() && grounded(w, d));
            return left.isEmpty();
        });
    }

    static void flying(FabledDragonEntity d) {
        assertTrue(!d.isWhistleRecalling() && d.isNoGravity());
        assertInstanceOf(FlyingPathNavigation.class, d.getNavigation());
    }

    static void sneakUse(TestWorld w, FabledDragonEntity d) {
        // The shift key is released afterwards, so later interactOn calls are plain uses, such as
        // the ride at 250.
        w.player.setShiftKeyDown(true);
        w.player.interactOn(d, MAIN_HAND);
        w.player.setShiftKeyDown(false);
    }

    @Test
    void whistleBringsAFlyingDragonDownNearItsOwner() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(60.5, -40, 0.5, COMMAND);
        assertEquals(InteractionResult.SUCCESS_SERVER, whistle(w));
        assertTrue(w.level.playedSounds.contains(ModSounds.WHISTLE) && d.isWhistleLanding());
        land(w, d);
        w.tick(5);
        assertTrue(d.onGround());
    }

    @Test
    void onlyTheOwnersDragonsDropWhatTheyDoAndComeBack() {
        TestWorld w = new TestWorld();
        var other = w.newPlayer("Other", 30, -59, 30);
        FabledDragonEntity sit = w.tameDragon(-30, -59, 0, COMMAND), orbit = w.tameDragon(0, -40, 40, COMMAND),
                fight = w.tameDragon(0, -50, -40, COMMAND), baby = w.tameDragon(35, -59, 0, BREEDING),
                wild = w.dragon(20, -40, 20, COMMAND), others = w.dragon(-20, -40, -20, COMMAND);
        others.tame(other);
        sit.setOrderedToSit(true);
        orbit.setOrderedToSit(true);
        orbit.setOrbitSitting(true);
        fight.setTarget(other);
        whistle(w);
        for (FabledDragonEntity d : new FabledDragonEntity[] {sit, orbit, fight, baby}) {
            assertTrue(d.isWhistleLanding() && !d.isOrderedToSit() && !d.isOrbitSitting() && d.getTarget() == null);
        }
        // The wild dragon and the other player's dragon must ignore the whistle, and are checked
        // again after landing so they cannot join late.
        assertFalse(wild.isWhistleRecalling() || others.isWhistleRecalling());
        assertFalse(baby.isNoGravity());
        land(w, sit, orbit, fight, baby);
        assertFalse(wild.isWhistleRecalling() || others.isWhistleRecalling());
    }

    @Test
    void groundedDragonStaysNearTheOwnerUntilRiddenOrbitingOrHurt() {
        TestWorld w = new TestWorld();
        FabledDragonEntity a = w.tameDragon(15, -50, 0, COMMAND), b = w.tameDragon(-15, -50, 0, COMMAND),
                c = w.tameDragon(0, -50, 15, COMMAND), e = w.tameDragon(0, -40, -50, COMMAND);
        whistle(w);
        // One tick puts e mid-landing, so the sneak-use must end its recall and leave it
        // orbit-sitting in flight.
        w.tick(1);
        sneakUse(w, e);
        assertTrue(e.isOrbitSitting());
        flying(e);
        land(w, a, b, c);
        // Facing -Z puts the follow goal's spot beside the owner on a's side, within path reach.
        w.player.snapTo(-27, -59, 0, 180, 0);
        // The owner now stands 27 blocks from the origin, so a first has to walk back to within
        // 25.
        w.until(200, () -> dist(w, a) <= 25);
        assertTrue(grounded(w, a));
        // One block from the owner is inside the 5-block minimum, so a is expected to move out to
        // at least 5.
        w.player.teleportTo(a.getX() + 1, -59, a.getZ());
        w.until(200, () -> dist(w, a) >= 5);
        assertTrue(grounded(w, a));
        sneakUse(w, a);
        // Sitting on the ground keeps grounding; only riding (b) and hurting (c) put a dragon back
        // in flight.
        assertTrue(a.isGroundSitting() && a.isWhistleGrounded() && b.isWhistleGrounded() && c.isWhistleGrounded());
        w.player.interactOn(b, MAIN_HAND);
        assertSame(b, w.player.getVehicle());
        flying(b);
        assertTrue(c.hurtServer(w.level, w.level.damageSources().generic(), 1));
        flying(c);
    }

    @Test
    void stuckDragonIsMovedToItsSpotAfterFortyTicks() {
        TestWorld w = new TestWorld();
        for (int x = 57; x <= 67; x++) {
            for (int y = -59; y <= -45; y++) {
                for (int z = -5; z <= 5; z++) {
                    // Builds walls at x 57 and 67 and at z -5 and 5, with a roof at y -45, which
                    // shuts in the dragon spawned at 62.5, -50, 0.5.
                    if (x == 57 || x == 67 || y == -45 || z * z == 25) {
                        w.level.setBlock(new BlockPos(x, y, z), Blocks.STONE.defaultBlockState(), 3);
                    }
                }
            }
        }
        FabledDragonEntity d = w.tameDragon(62.5, -50, 0.5, COMMAND);
        whistle(w);
        // After 39 ticks it is still landing and still boxed in (x above 60); the 40th tick must
        // move it to its spot.
        w.tick(39);
        assertTrue(d.isWhistleLanding() && d.getX() > 60);
        w.tick(1);
        grounded(w, d);
        // Being grounded does not set onGround at once; a few more ticks let gravity set it down.
        w.tick(4);
        assertTrue(d.onGround());
    }

    @Test
    void groundedStateSurvivesSaveAndLoadButALandingDoesNot() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(10, -50, 0, COMMAND), far = w.tameDragon(-50, -40, 0, COMMAND);
        whistle(w);
        land(w, d);
        // far, 50 blocks out, is still landing, and a save taken then must reload as plain flying.
        assertTrue(far.isWhistleLanding());
        flying(w.load(save(far)));
        FabledDragonEntity loaded = w.load(save(d));
        assertTrue(loaded.isWhistleGrounded() && !loaded.isNoGravity());
        assertInstanceOf(GroundPathNavigation.class, loaded.getNavigation());
    }
}
