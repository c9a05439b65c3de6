// Stand-in for Minecraft's FlyingPathNavigation: a straight line through the air, one node per block.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected @Nullable Path findPath(BlockPos target, int accuracy) {
        Vec3 from = mob.position();
        Vec3 line = Vec3.atBottomCenterOf(target).subtract(from);
        int steps = (int) Math.ceil(line.length());
        List<BlockPos> nodes = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.add(line.scale(steps == 0 ? 1.0 : (double) i / steps));
            BlockPos pos = BlockPos.containing(point.x, point.y, point.z);
            // The line stops at the first solid block, so no way around it is tried, unlike
            // Minecraft's pathfinder, which searches around obstacles.
            if (blocksMovement(pos)) {
                break;
            }
            if (nodes.isEmpty() || !nodes.get(nodes.size() - 1).equals(pos)) {
                nodes.add(pos);
            }
        }
        return finish(nodes, target, accuracy);
    }

    @Override
    protected boolean reachedNode(Vec3 node) {
        double reach = Math.max(1.0, mob.getBbWidth() / 2.0);
        return mob.position().distanceToSqr(node) < reach * reach;
    }
}
