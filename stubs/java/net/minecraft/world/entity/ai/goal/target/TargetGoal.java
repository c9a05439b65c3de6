// Stand-in for Minecraft's TargetGoal: picks a target for the mob and keeps it while it stays attackable.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    private int timestamp;

    public TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        this.setFlags(EnumSet.of(Flag.TARGET));
    }

    // Takes a candidate that comes with a hit not acted on yet (hits are told apart by timestamp).
    protected boolean tryTarget(LivingEntity candidate, int hitTimestamp) {
        if (hitTimestamp == timestamp || !canAttack(candidate)) {
            return false;
        }
        timestamp = hitTimestamp;
        targetMob = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        // Losing sight ends it at once; Minecraft allows about 60 unseen ticks first.
        return canAttack(mob.getTarget() != null ? mob.getTarget() : targetMob);
    }

    @Override
    public void start() {
        mob.setTarget(targetMob);
    }

    @Override
    public void stop() {
        mob.setTarget(null);
        targetMob = null;
    }

    // Alive, allowed, within follow range and, when it must be seen, in sight.
    protected boolean canAttack(LivingEntity target) {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return target != null && target != mob && target.isAlive() && mob.canAttack(target)
                && mob.distanceToSqr(target) <= range * range && (!mustSee || mob.hasLineOfSight(target));
    }
}
