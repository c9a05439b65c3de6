// Stand-in for Minecraft's PathNavigation: builds a plain path, feeds it to the move control, notices when stuck.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class PathNavigation {
    // Under one block of movement in this many ticks of following a path counts as stuck.
    private static final int PROGRESS_CHECK_TICKS = 40;
    protected final Mob mob;
    protected final Level level;
    protected @Nullable Path path;
    protected double speedModifier;
    private float maxVisitedNodesMultiplier = 1.0f;
    private int progressTicks;
    private Vec3 progressPos = Vec3.ZERO;
    private boolean stuck;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    // A straight-line path toward target through the subclass's medium, or null.
    protected abstract @Nullable Path findPath(BlockPos target, int accuracy);

    // Whether the mob is close enough to a node to move on to the next one.
    protected abstract boolean reachedNode(Vec3 node);

    // A line cut short by a wall, a gap or a drop is still a path if it ends within accuracy of the goal.
    protected @Nullable Path finish(List<BlockPos> nodes, BlockPos target, int accuracy) {
        Path built = new Path(nodes, target);
        return built.getDistToTarget() <= Math.max(accuracy, 1) ? built : null;
    }

    protected boolean blocksMovement(BlockPos pos) {
        return level.getBlockState(pos).blocksMotion();
    }

    public @Nullable Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    public @Nullable Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    public @Nullable Path createPath(BlockPos target, int accuracy) {
        // How far a path may reach follows the follow range, widened by the node budget multiplier.
        double reach = mob.getAttributeValue(Attributes.FOLLOW_RANGE) * maxVisitedNodesMultiplier;
        // Minecraft spends this multiplier on search nodes, not on range.
        boolean tooFar = mob.position().distanceToSqr(Vec3.atBottomCenterOf(target)) > reach * reach;
        return tooFar ? null : findPath(target, accuracy);
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        return moveTo(createPath(x, y, z, 1), speed);
    }

    public boolean moveTo(Entity entity, double speed) {
        return moveTo(createPath(entity, 1), speed);
    }

    public boolean moveTo(@Nullable Path newPath, double speed) {
        path = newPath;
        speedModifier = speed;
        stuck = false;
        progressTicks = 0;
        progressPos = mob.position();
        return path != null;
    }

    public void tick() {
        while (!isDone() && reachedNode(path.getNextEntityPos(mob))) {
            path.advance();
        }
        if (isDone()) {
            return;
        }
        Vec3 next = path.getNextEntityPos(mob);
        mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
        // Minecraft checks every 100 ticks against a speed-based distance instead.
        if (++progressTicks >= PROGRESS_CHECK_TICKS) {
            stuck = mob.position().distanceToSqr(progressPos) < 1.0;
            progressTicks = 0;
            progressPos = mob.position();
            if (stuck) {
                path = null;
            }
        }
    }

    public @Nullable Path getPath() {
        return path;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public boolean isInProgress() {
        return !isDone();
    }

    public boolean isStuck() {
        return stuck;
    }

    public void stop() {
        path = null;
    }

    // Doors and fluids are not modelled by the stand-in world, so these settings change nothing.
    public void setCanOpenDoors(boolean canOpenDoors) {
    }

    public void setCanFloat(boolean canFloat) {
    }

    public void setMaxVisitedNodesMultiplier(float multiplier) {
        this.maxVisitedNodesMultiplier = multiplier;
    }
}
