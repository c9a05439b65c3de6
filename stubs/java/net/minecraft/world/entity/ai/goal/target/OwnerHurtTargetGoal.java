// Stand-in for Minecraft's OwnerHurtTargetGoal: a tame animal joins in on whatever its owner last hurt.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;

    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.isTame() && !tameAnimal.isOrderedToSit() ? tameAnimal.getOwner() : null;
        // No wantsToAttack check, unlike Minecraft.
        return owner != null && tryTarget(owner.getLastHurtMob(), owner.getLastHurtMobTimestamp());
    }
}
