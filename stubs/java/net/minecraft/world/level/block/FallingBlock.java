// Stand-in for Minecraft's FallingBlock: a placed block over air drops straight to rest, then onLand runs.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block {
    private static final int FALL_DELAY = 2;

    public FallingBlock(Properties properties) {
        super(properties);
    }

    public static boolean isFree(BlockState state) {
        return !state.blocksMotion();
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, FALL_DELAY);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos rest = pos;
        while (isFree(level.getBlockState(rest.below())) && rest.getY() > level.getMinY()) {
            rest = rest.below();
        }
        if (rest.equals(pos)) {
            return;
        }
        BlockState replaced = level.getBlockState(rest);
        level.removeBlock(pos, false);
        level.setBlock(rest, state, UPDATE_ALL);
        onLand(level, rest, state, replaced);
    }

    protected void onLand(Level level, BlockPos pos, BlockState state, BlockState replaceableState) {
    }
}
