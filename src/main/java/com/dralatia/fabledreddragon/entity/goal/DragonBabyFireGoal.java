/*
 * Makes an untamed baby dragon that has no target spit fire now and then at a random living entity
 * within 10 blocks. canUse picks the entity into spitTarget, and start uses it once and clears it.
 * Because canContinueToUse returns false, each activation is a single breath.
 */
package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class DragonBabyFireGoal extends Goal {
    private final FabledDragonEntity dragon;
    private int cooldown;
    private LivingEntity spitTarget;

    public DragonBabyFireGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.LOOK, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!dragon.isBabyDragon() || dragon.isTame() || dragon.isOrderedToSit() || !dragon.canStartFireBreath()) {
            return false;
        }
        if (dragon.getTarget() != null) {
            return false;
        }
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        // Once the cooldown is over, each check has a 1 in 80 chance of going ahead.
        if (dragon.getRandom().nextInt(80) != 0) {
            return false;
        }
        spitTarget = findTarget();
        return spitTarget != null;
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }

    @Override
    public void start() {
        // start can run without a target chosen by canUse, so it returns early when spitTarget is
        // empty.
        if (spitTarget == null) {
            return;
        }
        dragon.getLookControl().setLookAt(spitTarget, 30.0F, 30.0F);
        dragon.beginFireBreath(dragon.feetAim(spitTarget), 0.55F);
        // The cooldown is 100 to 179 canUse checks.
        cooldown = 100 + dragon.getRandom().nextInt(80);
        spitTarget = null;
    }

    private LivingEntity findTarget() {
        AABB box = dragon.getBoundingBox().inflate(10.0);
        List<LivingEntity> list = dragon.level().getEntitiesOfClass(LivingEntity.class, box,
                e -> e != dragon && e.isAlive()
                        && (!(e instanceof Player player) || !dragon.isNeverHostileTo(player))
                        && !e.isSpectator());
        if (list.isEmpty()) {
            return null;
        }
        // One candidate is picked uniformly at random, not the closest one.
        return list.get(dragon.getRandom().nextInt(list.size()));
    }
}
