// Stand-in for Minecraft's FloatGoal: a mob in water or lava keeps paddling upward.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
        this.setFlags(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean canUse() {
        return mob.isInWater() || mob.isInLava();
    }

    @Override
    public void tick() {
        // Sets velocity; Minecraft jumps instead.
        mob.setDeltaMovement(mob.getDeltaMovement().multiply(1.0, 0.0, 1.0).add(0.0, 0.04, 0.0));
    }
}
