// Stand-in for Minecraft's FallingBlock: a placed block over air drops straight to rest, then onLand runs with the falling entity.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class FallingBlock extends Block implements Fallable {
    private static final int FALL_DELAY = 2;

    public FallingBlock(Properties properties) {
        super(properties);
    }

    protected abstract MapCodec<? extends FallingBlock> codec();

    public abstract int getDustColor(BlockState state, BlockGetter level, BlockPos pos);

    public static boolean isFree(BlockState state) {
        return !state.blocksMotion();
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        level.scheduleTick(pos, this, FALL_DELAY);
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Moves the block straight to rest in one tick, where Minecraft spawns a falling entity
        // that drops over many ticks; this method does not add the entity it makes to the level.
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
        FallingBlockEntity falling = new FallingBlockEntity(EntityTypes.FALLING_BLOCK, level);
        falling.snapTo(rest.getX() + 0.5, rest.getY(), rest.getZ() + 0.5, 0.0F, 0.0F);
        onLand(level, rest, state, replaced, falling);
    }
}
