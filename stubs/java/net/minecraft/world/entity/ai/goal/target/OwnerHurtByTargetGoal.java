// Stand-in for Minecraft's OwnerHurtByTargetGoal: a tame animal targets whoever last hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
    }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.isTame() && !tameAnimal.isOrderedToSit() ? tameAnimal.getOwner() : null;
        // No wantsToAttack check here; Minecraft's goal also requires it.
        return owner != null && tryTarget(owner.getLastHurtByMob(), owner.getLastHurtByMobTimestamp());
    }
}
