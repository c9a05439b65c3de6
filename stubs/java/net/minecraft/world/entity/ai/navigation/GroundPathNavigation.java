// Stand-in for Minecraft's GroundPathNavigation: a straight walk over the ground, one node per column.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected @Nullable Path findPath(BlockPos target, int accuracy) {
        BlockPos start = mob.blockPosition();
        int y = standingY(start.getX(), start.getZ(), start.getY());
        List<BlockPos> nodes = new ArrayList<>();
        int dx = target.getX() - start.getX();
        int dz = target.getZ() - start.getZ();
        int steps = Math.max(Math.abs(dx), Math.abs(dz));
        // Follows the straight line only and stops at the first column with no standing spot from
        // one up to three down; Minecraft's walk pathfinder searches for routes around walls and
        // gaps.
        for (int i = 0; i <= steps && y != Integer.MIN_VALUE; i++) {
            int x = start.getX() + (steps == 0 ? 0 : Math.round((float) dx * i / steps));
            int z = start.getZ() + (steps == 0 ? 0 : Math.round((float) dz * i / steps));
            y = standingY(x, z, y);
            if (y != Integer.MIN_VALUE) {
                nodes.add(new BlockPos(x, y, z));
            }
        }
        return finish(nodes, target, accuracy);
    }

    // Feet Y of a spot in this column, one step up to three down from fromY, with solid floor and
    // room for the mob; MIN_VALUE when there is none.
    private int standingY(int x, int z, int fromY) {
        int clearance = Math.max(1, Mth.ceil(mob.getBbHeight()));
        for (int y = fromY + 1; y >= fromY - 3; y--) {
            boolean room = blocksMovement(new BlockPos(x, y - 1, z));
            for (int h = 0; h < clearance && room; h++) {
                room = !blocksMovement(new BlockPos(x, y + h, z));
            }
            if (room) {
                return y;
            }
        }
        return Integer.MIN_VALUE;
    }

    @Override
    protected boolean reachedNode(Vec3 node) {
        double dx = node.x - mob.getX();
        double dz = node.z - mob.getZ();
        double reach = Math.max(0.5, mob.getBbWidth() / 2.0);
        return dx * dx + dz * dz < reach * reach && Math.abs(node.y - mob.getY()) < 1.5;
    }
}
