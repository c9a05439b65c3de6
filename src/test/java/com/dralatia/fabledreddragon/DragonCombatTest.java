/*
 * Combat tests for ridden, wild and tame dragons in a TestWorld. They cover the rider's charged
 * fire breath and cooldown, who the breath spares, wild dragons' breath timing and calming, swoop
 * attacks, target choice and following the owner. The helpers spawn mobs with set health, mount a
 * client player and count ticks until a breath starts.
 */
package com.dralatia.fabledreddragon;

import static net.minecraft.world.entity.EntitySpawnReason.BREEDING;
import static net.minecraft.world.entity.EntitySpawnReason.COMMAND;
import static org.junit.jupiter.api.Assertions.*;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class DragonCombatTest {
    /**
     * Sets both the base max health and the current health, so a mob's health can start above the
     * type's default, for example 100.
     */
    static Monster mob(TestWorld w, EntityType<Monster> type, double x, double z, float health) {
        Monster m = w.spawn(type, x, -59, z, COMMAND);
        m.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        m.setHealth(health);
        return m;
    }

    static Monster zombie(TestWorld w, double x, double z) {
        return mob(w, EntityTypes.ZOMBIE, x, z, 20);
    }

    /** A client player at 0.5, z riding the adult dragon it owns, looking along +z. */
    static LocalPlayer rider(TestWorld w, double z) {
        // A LocalPlayer is used so the tests can drive the jump key and read the jump bar as a
        // rider would.
        LocalPlayer p = new LocalPlayer(w.level, "Rider");
        p.snapTo(0.5, -59, z, 0, 0);
        w.level.addFreshEntity(p);
        FabledDragonEntity d = w.dragon(0.5, -59, z, COMMAND);
        d.tame(p);
        p.interactOn(d, InteractionHand.MAIN_HAND);
        return p;
    }

    static FabledDragonEntity mount(Player p) {
        return (FabledDragonEntity) p.getVehicle();
    }

    static void beside(Entity e, FabledDragonEntity d) {
        // Two blocks along +x from the dragon, close enough for its breath or its target search.
        e.teleportTo(d.getX() + 2, d.getY(), d.getZ());
    }

    /** Ticks until the dragon starts its next breath, keeping the mob beside it; returns the ticks it took. */
    static int ticksToBreath(TestWorld w, FabledDragonEntity d, LivingEntity m, int max) {
        // Waits for any breath in progress to end first, so the count returned is the wait up to
        // the start of a new breath.
        int n = w.until(20, () -> !d.isBreathingFire());
        return n + w.until(max, () -> {
            beside(m, d);
            return d.isBreathingFire();
        });
    }

    static int fires(TestWorld w, BlockPos at) {
        int n = 0;
        // Scans a 13 by 13 square around the point at that one block height only.
        for (BlockPos pos : BlockPos.betweenClosed(at.offset(-6, 0, -6), at.offset(6, 0, 6))) {
            n += w.level.getBlockState(pos).is(Blocks.FIRE) ? 1 : 0;
        }
        return n;
    }

    static void hurt(TestWorld w, LivingEntity victim, LivingEntity by) {
        // One point of mob-attack damage, so the victim records who hurt it.
        victim.hurtServer(w.level, w.level.damageSources().mobAttack(by), 1);
    }

    @Test
    void riderChargesJumpAndBreathesAtTheAimedZombie() {
        TestWorld w = new TestWorld();
        LocalPlayer p = rider(w, 0);
        FabledDragonEntity d = mount(p);
        Monster z = zombie(w, 0.5, 25);
        p.jumpKeyDown = true;
        w.tick(11);
        // Holding jump fills the bar to half after 11 ticks and to full after 21.
        assertEquals(0.5f, p.getJumpRidingScale());
        w.tick(10);
        assertEquals(1f, p.getJumpRidingScale());
        // The pitch aims from the rider's eye to one block above the zombie's feet, 25 blocks
        // ahead.
        double dy = p.getEyePosition().y - z.getY() - 1, dz = z.getZ() - p.getZ();
        p.setXRot((float) Math.toDegrees(Math.atan2(dy, dz)));
        p.jumpKeyDown = false;
        w.tick(1);
        assertTrue(d.isBreathingFire());
        w.tick(7);
        // The breath starts one tick after release, does nothing for 7 ticks and lands on the 8th,
        // killing the 20-health zombie and setting 200 fire ticks and fire blocks.
        assertEquals(20f, z.getHealth());
        w.tick(1);
        assertFalse(z.isAlive());
        assertEquals(200, z.getRemainingFireTicks());
        assertTrue(fires(w, z.blockPosition()) > 0);
    }

    @Test
    void tapBurnsNearGroundBarStaysEmptyOnCooldownFullChargeBurnsFar() {
        TestWorld w = new TestWorld();
        LocalPlayer p = rider(w, -40);
        FabledDragonEntity d = mount(p);
        Monster near = zombie(w, 0.5, -24), far = zombie(w, 0.5, 19);
        p.jumpKeyDown = true;
        w.tick(1);
        p.jumpKeyDown = false;
        w.tick(1);
        assertTrue(d.isBreathingFire());
        p.jumpKeyDown = true;
        // A one-tick tap is enough to start a breath.
        w.tick(8);
        // A tap lands 11.9 ahead at power 0.15: 8.1 damage, 5 s of fire, then 1 from the first burn tick.
        assertEquals(10.9f, near.getHealth(), 1e-4);
        assertEquals(99, near.getRemainingFireTicks());
        assertEquals(20f, far.getHealth());
        w.until(20, () -> !d.isBreathingFire());
        // The bar stays empty through the 20-tick cooldown; the held key then shows full charge.
        assertEquals(20, w.until(40, () -> p.getJumpRidingScale() > 0));
        assertEquals(1f, p.getJumpRidingScale());
        p.jumpKeyDown = false;
        w.tick(9);
        // A fully charged release reaches the zombie 59 blocks ahead within 9 ticks.
        assertFalse(far.isAlive());
    }

    @Test
    void breathHitsEnemiesAndTheOwnersAttackerButNotTheOwnerOrBystanders() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(0.5, -59, 10, COMMAND);
        Player bob = w.newPlayer("Bob", 2, -59, 2), carl = w.newPlayer("Carl", -2, -59, -2);
        // Carl hurts the owner and the owner hurts the dragon, so only Carl counts as the owner's
        // attacker.
        hurt(w, w.player, carl);
        hurt(w, d, w.player);
        Monster z = zombie(w, 1, -1);
        d.beginFireBreath(w.player.position(), 0.5f);
        w.tick(8);
        // The one lost point comes from Carl's hit; Bob and the owner are unhurt even though the
        // breath was aimed at the owner.
        assertEquals(19f, w.player.getHealth());
        assertEquals(20f, bob.getHealth());
        assertTrue(carl.getHealth() < 20 && z.getHealth() < 20);
    }

    @Test
    void wildAdultBurnsANearZombieThenWaits600Ticks() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.dragon(20, -59, 20, COMMAND);
        Monster z = zombie(w, 23, 20), z2 = zombie(w, 20, -20);
        // The first breath starts on tick 1 and lands on its 8th; the next starts 601 ticks after the first.
        int n = w.until(9, () -> z.getHealth() < 20);
        assertTrue(z.isOnFire());
        assertEquals(602, n + ticksToBreath(w, d, z2, 700));
    }

    @Test
    void wildAdultBurnsTheNearPlayerItAimsAt() {
        TestWorld w = new TestWorld();
        // A wild adult three blocks from the player breathes at it and sets it on fire within 9
        // ticks.
        w.dragon(3.5, -59, 0.5, COMMAND);
        w.until(9, () -> w.player.getHealth() < 20);
        assertTrue(w.player.isOnFire());
    }

    @Test
    void goldBlockInHandCalmsAWildAdult() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.dragon(5, -59, 5, COMMAND);
        Monster z = zombie(w, 3, 3);
        w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Blocks.GOLD_BLOCK.asItem(), 1));
        // For 40 ticks, with the player and a zombie kept beside it, the dragon stays passive and
        // never breathes while gold is held in the off hand.
        for (int i = 0; i < 40; i++) {
            beside(w.player, d);
            beside(z, d);
            w.tick(1);
            assertTrue(d.isPassive() && !d.isBreathingFire());
        }
        w.player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // Once the gold is taken away, a breath starts within 2 ticks of the last one ending.
        ticksToBreath(w, d, z, 2);
        assertFalse(d.isPassive());
    }

    @Test
    void hurtWildBabyBreathesFireAHurtAdultSwoopsAndBites() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.dragon(5, -59, 30, COMMAND), b = w.dragon(-30, -59, -30, BREEDING);
        Monster z = mob(w, EntityTypes.ZOMBIE, 25, 30, 100), z2 = mob(w, EntityTypes.ZOMBIE, -27, -30, 100);
        hurt(w, b, z2);
        // A wild baby hurt by a mob answers with fire.
        w.until(9, () -> z2.getHealth() < 100);
        assertTrue(z2.isOnFire());
        hurt(w, d, z);
        w.until(60, () -> z.getHealth() < 100);
        // A hurt adult swoops instead, and one bite takes the 100-health zombie to 72, a loss of
        // 28. The dragon is still airborne.
        assertEquals(72f, z.getHealth());
        assertTrue(d.isSwooping() && !d.onGround());
    }

    @Test
    void wildBabySpitsFireAtACreatureNowAndThen() {
        TestWorld w = new TestWorld();
        FabledDragonEntity b = w.dragon(-30, -59, -30, BREEDING);
        Monster z = mob(w, EntityTypes.ZOMBIE, -27, -30, 100);
        ticksToBreath(w, b, z, 2000);
        w.tick(8);
        assertTrue(z.isOnFire());
        // The rest of the breath (10), the fire cooldown (20) and at least 100 of the goal's own.
        assertTrue(ticksToBreath(w, b, z, 3000) >= 130);
    }

    @Test
    void wildAdultRoamsFlyingAroundItsHome() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.dragon(5, -59, 5, COMMAND);
        BlockPos home = d.getHomePos();
        double far = 0;
        // Tracks the farthest horizontal distance from home over 1000 ticks: it must pass 20 but
        // stay under 110, and the dragon ends above y -50.
        for (int i = 0; i < 1000; i++) {
            w.tick(1);
            far = Math.max(far, Math.hypot(d.getX() - home.getX(), d.getZ() - home.getZ()));
        }
        assertTrue(far > 20 && far < 110, "went " + far);
        assertTrue(d.getY() > -50);
    }

    @Test
    void tameAdultSwoopsAtAZombieHuntingItsOwner() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(10, -59, 10, COMMAND);
        Monster z = zombie(w, 8, 0.5);
        // The zombie targets the owner and the tame adult swoops at it within 100 ticks. It then
        // dies within 90 more.
        w.until(100, d::isSwooping);
        assertSame(w.player, z.getTarget());
        w.until(90, () -> !z.isAlive());
    }

    @Test
    void crowdOrBabyGetsFireAndASkeletonComesFirst() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(10, -59, 10, COMMAND);
        Monster[] crowd = {zombie(w, 4, 0.5), zombie(w, -3, 0.5), zombie(w, 0.5, 5)};
        for (Monster z : crowd) {
            z.setTarget(w.player);
        }
        // With three zombies hunting the owner, the adult breathes rather than swoops, and 8 ticks
        // later all three are burning.
        w.until(40, () -> d.isBreathingFire() || d.isSwooping());
        w.tick(8);
        assertFalse(d.isSwooping());
        for (Monster z : crowd) {
            assertTrue(z.isOnFire());
        }

        TestWorld w2 = new TestWorld();
        FabledDragonEntity b = w2.tameDragon(10, -59, 10, BREEDING);
        zombie(w2, 4, 0.5).setTarget(w2.player);
        // A tame baby facing a single zombie breathes fire.
        w2.until(40, b::isBreathingFire);

        TestWorld w3 = new TestWorld();
        FabledDragonEntity d3 = w3.tameDragon(10, -59, 10, COMMAND);
        zombie(w3, 5.5, 0.5).setTarget(w3.player);
        Monster skeleton = mob(w3, EntityTypes.SKELETON, -6.5, 0.5, 20);
        skeleton.setTarget(w3.player);
        w3.until(40, d3::isSwooping);
        // With a zombie and a skeleton both hunting the owner, the swoop targets the skeleton.
        assertSame(skeleton, d3.getTarget());
    }

    @Test
    void followsAnOwnerFortyAwayAndAppearsNearPastSixtyFour() {
        TestWorld w = new TestWorld();
        FabledDragonEntity d = w.tameDragon(50.5, -59, 0.5, COMMAND), d2 = w.tameDragon(80.5, -59, 0.5, COMMAND);
        w.tick(2);
        // After 2 ticks the dragon 80 blocks out is within 12 of the owner. The one 50 out is
        // still more than 45 away and has to fly in, getting within 25 by 80 ticks.
        assertTrue(d2.distanceTo(w.player) < 12 && d.distanceTo(w.player) > 45);
        w.until(80, () -> d.distanceTo(w.player) < 25);
    }
}
