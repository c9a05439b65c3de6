package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * While {@link FabledDragonEntity#isWhistleLanding()} is active this goal holds
 * the move, look, jump and target flags so no other goal can run.
 */
public class DragonWhistleLandingGoal extends Goal {

    private final FabledDragonEntity dragon;

    public DragonWhistleLandingGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        // Holding TARGET as well as MOVE, LOOK and JUMP keeps target-selection goals from running
        // during the landing.
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP, Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        return dragon.isWhistleLanding() && !dragon.isVehicle();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    /**
     * Not interruptable, so a higher-priority goal cannot take these flags until the landing ends
     * or the dragon is ridden.
     */
    @Override
    public boolean isInterruptable() {
        return false;
    }
}
