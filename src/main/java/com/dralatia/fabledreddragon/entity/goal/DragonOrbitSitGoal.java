/*
 * While an adult dragon is ordered to sit in orbit mode and is not ridden, it flies in a 16-block
 * circle around the orbit center stored on the entity. Each tick advances the stored angle, flies
 * toward the next point on the circle at the center's height, and turns the look ahead along the
 * path.
 */
package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public class DragonOrbitSitGoal extends Goal {
    private static final double RADIUS = 16.0;
    private static final double SPEED = 0.10;
    private final FabledDragonEntity dragon;

    public DragonOrbitSitGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // canContinueToUse reuses this test, so the orbit lasts exactly as long as these
        // conditions hold.
        return dragon.isOrbitSitting() && dragon.isOrderedToSit() && !dragon.isBabyDragon()
                && !dragon.isVehicle();
    }

    @Override
    public boolean canContinueToUse() {
        return canUse();
    }

    @Override
    public void start() {
        dragon.clearWhistleRecall();
        dragon.getNavigation().stop();
    }

    @Override
    public void tick() {
        BlockPos center = dragon.getOrbitCenter();
        // The angle grows by 0.10 radians per tick, so one lap takes about 63 ticks.
        double angle = dragon.getOrbitAngle() + SPEED;
        dragon.setOrbitAngle(angle);

        double x = center.getX() + 0.5 + Math.cos(angle) * RADIUS;
        double z = center.getZ() + 0.5 + Math.sin(angle) * RADIUS;
        double y = center.getY();

        dragon.flyToward(x, y, z, 1.45);

        // Look ahead along the tangent of the circle.
        double tx = x - Math.sin(angle) * 4.0;
        double tz = z + Math.cos(angle) * 4.0;
        dragon.getLookControl().setLookAt(tx, y, tz);
    }
}
