/*
 * Gives an adult dragon idle flight to random airborne points. Points are picked around its owner
 * when it is tame and the owner is known, otherwise around its home or its current position.
 * canUse counts down a cooldown that stop sets, then pickTarget fills wanted, which tick flies
 * toward and canContinueToUse checks. A flight ends after 120 ticks, within 3 blocks of the point,
 * or when the dragon sits, is ridden or swoops.
 */
package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class DragonAdultWanderGoal extends Goal {
    private static final double HOME_RADIUS = 100.0;
    private static final double OWNER_RADIUS = 28.0;
    private final FabledDragonEntity dragon;
    private Vec3 wanted;
    private int cooldown;
    private int ticksMoving;

    public DragonAdultWanderGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (dragon.isBabyDragon() || dragon.isOrderedToSit() || dragon.isVehicle()
                || dragon.isBreathingFire() || dragon.isWhistleRecalling() || dragon.isSwooping()) {
            return false;
        }
        // A tame dragon more than 40 blocks from its owner does not wander at all.
        if (dragon.isTame() && dragon.getOwner() != null
                && dragon.distanceToSqr(dragon.getOwner()) > 40.0 * 40.0) {
            return false;
        }
        // The cooldown drops only when canUse is called, so it is measured in goal checks rather
        // than ticks.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        wanted = pickTarget();
        return wanted != null;
    }

    @Override
    public boolean canContinueToUse() {
        return wanted != null && !dragon.isOrderedToSit() && !dragon.isVehicle()
                && !dragon.isSwooping() && ticksMoving < 120
                && dragon.distanceToSqr(wanted) > 3.0 * 3.0;
    }

    @Override
    public void start() {
        ticksMoving = 0;
    }

    @Override
    public void tick() {
        ticksMoving++;
        if (wanted != null) {
            // Speed is rolled again on every tick, between 1.05 and 1.40.
            double speed = 1.05 + dragon.getRandom().nextDouble() * 0.35;
            dragon.flyToward(wanted.x, wanted.y, wanted.z, speed);
        }
    }

    @Override
    public void stop() {
        wanted = null;
        // The cooldown is set to 2 to 7 checks before the next wander.
        cooldown = 2 + dragon.getRandom().nextInt(6);
    }

    private Vec3 pickTarget() {
        LivingEntity owner = dragon.isTame() ? dragon.getOwner() : null;
        BlockPos center;
        double radius;
        if (owner != null) {
            center = owner.blockPosition();
            radius = OWNER_RADIUS;
        } else {
            center = dragon.hasHome() ? dragon.getHomePos() : dragon.blockPosition();
            radius = HOME_RADIUS;
        }

        for (int i = 0; i < 16; i++) {
            double angle = dragon.getRandom().nextDouble() * Math.PI * 2.0;
            // The distance is 10 plus up to 0.75 of the radius. Around an owner that is 10 to 31
            // blocks, so points past 28 fail the check and are retried. Around home the maximum is
            // 85, so the first try passes.
            double dist = 10.0 + dragon.getRandom().nextDouble() * (radius * 0.75);
            double x = center.getX() + Math.cos(angle) * dist;
            double z = center.getZ() + Math.sin(angle) * dist;
            // With an owner, height is measured from the owner. Otherwise it is measured from the
            // higher of the dragon and the center.
            double baseY = owner != null ? owner.getY() : Math.max(dragon.getY(), center.getY());
            // The target sits 10 to 26 blocks above the base, plus a sine bob of up to 2.5 that
            // shifts with tick count and attempt number.
            double y = baseY + 10.0 + dragon.getRandom().nextDouble() * 16.0
                    + Math.sin((dragon.tickCount + i * 7) * 0.07) * 2.5;
            if (horizontalDistSq(center, x, z) <= radius * radius) {
                return new Vec3(x, y, z);
            }
        }

        // If all 16 attempts fall outside the radius, the dragon aims 18 blocks above the center
        // block.
        return new Vec3(center.getX() + 0.5, center.getY() + 18.0, center.getZ() + 0.5);
    }

    private static double horizontalDistSq(BlockPos home, double x, double z) {
        double dx = home.getX() + 0.5 - x;
        double dz = home.getZ() + 0.5 - z;
        return dx * dx + dz * dz;
    }
}
