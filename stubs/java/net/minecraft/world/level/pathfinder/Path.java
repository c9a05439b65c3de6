// Stand-in for Minecraft's Path: the block positions to walk or fly through, which one is next, and the goal.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes, BlockPos target) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
    }

    public void advance() {
        nextNodeIndex++;
    }

    public boolean isDone() {
        return nextNodeIndex >= nodes.size();
    }

    public int getNodeCount() {
        return nodes.size();
    }

    // An entity aims at the bottom centre of the next node's block.
    public Vec3 getNextEntityPos(Entity entity) {
        // The entity is ignored in this stub; Minecraft offsets the aim point by the entity's
        // width.
        return Vec3.atBottomCenterOf(nodes.get(Math.min(nextNodeIndex, nodes.size() - 1)));
    }

    public BlockPos getTarget() {
        return target;
    }

    // Reaching means the last node is the goal's block or next to it; a partial path stops short.
    public boolean canReach() {
        return getDistToTarget() <= 1.0f;
    }

    public float getDistToTarget() {
        return nodes.isEmpty() ? Float.MAX_VALUE : (float) Math.sqrt(nodes.get(nodes.size() - 1).distSqr(target));
    }
}
