// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: now and then walks to a random reachable spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.pathfinder.Path;

public class WaterAvoidingRandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speedModifier;
    private Path path;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        // The spot below varies height only one block either way; Minecraft's land search spans
        // seven.
        if (mob.isVehicle() || mob.getRandom().nextInt(120) != 0) {
            return false;
        }
        // A spot up to 10 blocks off; the navigation says whether it can be walked to. The
        // stand-in world has no fluids, so there is no water to avoid.
        path = mob.getNavigation().createPath(mob.blockPosition().offset(mob.getRandom().nextInt(21) - 10,
                mob.getRandom().nextInt(3) - 1, mob.getRandom().nextInt(21) - 10), 1);
        return path != null;
    }

    @Override
    public boolean canContinueToUse() {
        return !mob.getNavigation().isDone() && !mob.isVehicle();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(path, speedModifier);
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }
}
