// Stand-in for Minecraft's FireBlock: fire without collision that stays only on a solid block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FireBlock extends Block {
    public FireBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        // Minecraft's also lets fire stand beside flammable blocks.
        return level.getBlockState(pos.below()).blocksMotion();
    }
}
