/*
 * Each tick the goal picks a target, which is the current target or else the last attacker, and
 * turns the dragon to look at it. It then waits out any combat action already running, counts down
 * its cooldown while closing in, or starts a new attack. It stays active only while the dragon is
 * untamed, unridden, not sitting, not being recalled and has a valid target. Stopping also halts
 * navigation.
 */
package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

import org.jspecify.annotations.Nullable;

/**
 * Lets an untamed dragon fight back against its target or last attacker:
 * fire breath while grounded, swoops and close-range breath while flying.
 */
public class DragonRetaliateGoal extends Goal {

    private final FabledDragonEntity dragon;
    /**
     * Ticks left before the next attack may start, set to 24, 28 or 40 after an attack. It only
     * counts down on ticks when the dragon is not busy in combat.
     */
    private int cooldown;

    public DragonRetaliateGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        // Claiming LOOK and MOVE keeps other goals that need those flags from running at the same
        // time.
        this.setFlags(EnumSet.of(Flag.LOOK, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (dragon.isTame() || dragon.isVehicle() || dragon.isGroundSitting()
                || dragon.isOrbitSitting() || dragon.isWhistleRecalling()) {
            return false;
        }
        return resolveTarget() != null;
    }

    @Override
    public boolean canContinueToUse() {
        // The full entry check runs again every tick, so taming, mounting, sitting or a recall
        // ends the goal in the middle of a fight.
        return canUse();
    }

    @Override
    public void start() {
        // Starting at zero lets the first tick attack at once.
        cooldown = 0;
    }

    @Override
    public void stop() {
        dragon.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = resolveTarget();
        if (target == null) {
            return;
        }
        dragon.getLookControl().setLookAt(target, 40.0F, 40.0F);
        // The goal returns before the cooldown step, so a long breath or swoop does not use up the
        // wait that follows it.
        if (dragon.isBusyInCombat()) {
            return;
        }
        if (cooldown > 0) {
            cooldown--;
            closeIn(target);
            return;
        }

        // This is the same test closeIn uses, so a grounded dragon always walks and never flies.
        boolean grounded = dragon.isBabyDragon() || dragon.isWhistleGrounded();
        if (grounded) {
            if (dragon.canStartFireBreath()) {
                dragon.beginFireBreath(dragon.feetAim(target), dragon.isBabyDragon() ? 0.6f : 0.75f);
                cooldown = 24;
            } else {
                dragon.getNavigation().moveTo(target, 1.15D);
            }
        } else {
            if (dragon.canStartSwoop()) {
                dragon.beginSwoop(target);
                cooldown = 40;
            } else if (dragon.canStartFireBreath() && dragon.distanceToSqr(target) < 18 * 18) {
                dragon.beginFireBreath(dragon.feetAim(target), 0.75f);
                cooldown = 28;
            } else {
                closeIn(target);
            }
        }
    }

    private void closeIn(LivingEntity target) {
        if (dragon.isBabyDragon() || dragon.isWhistleGrounded()) {
            dragon.getNavigation().moveTo(target, 1.15D);
        } else {
            // The dragon heads for a point 8 blocks above the target rather than the target
            // itself, so it hovers overhead between attacks.
            dragon.flyToward(target.getX(), target.getY() + 8.0D, target.getZ(), 1.25D);
        }
    }

    @Nullable
    private LivingEntity resolveTarget() {
        LivingEntity target = dragon.getTarget();
        if (isValidTarget(target)) {
            return target;
        }
        LivingEntity attacker = dragon.getLastHurtByMob();
        if (isValidTarget(attacker)) {
            // Adopting the attacker as target means the first check passes on later ticks.
            dragon.setTarget(attacker);
            return attacker;
        }
        return null;
    }

    private boolean isValidTarget(LivingEntity target) {
        return target != null && target.isAlive() && dragon.canAttack(target);
    }
}
