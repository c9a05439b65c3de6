package com.dralatia.fabledreddragon.block;

import com.dralatia.fabledreddragon.registry.ModBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * The fabled dragon egg. It falls like the vanilla egg and hatches while it sits on a magma block.
 */
public class FabledDragonEggBlock extends FallingBlock implements EntityBlock {
    /**
     * simpleCodec builds the block from its properties alone, so the block must keep no other
     * constructor state; codec() hands this same instance out.
     */
    public static final MapCodec<FabledDragonEggBlock> CODEC = simpleCodec(FabledDragonEggBlock::new);

    public FabledDragonEggBlock(Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<FabledDragonEggBlock> codec() {
        return CODEC;
    }

    /**
     * Black dust, as the vanilla egg leaves.
     */
    @Override
    public int getDustColor(BlockState state, BlockGetter level, BlockPos pos) {
        // Fully opaque black in ARGB form.
        return 0xFF000000;
    }

    /**
     * The egg hatches only with a magma block right below it.
     */
    public static boolean isHatchingSetup(Level level, BlockPos pos) {
        // Only the block directly below counts; magma beside the egg or further down does not
        // start hatching.
        return level.getBlockState(pos.below()).is(Blocks.MAGMA_BLOCK);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new FabledDragonEggBlockEntity(pos, state);
    }

    @Override
    public void onLand(Level level, BlockPos pos, BlockState state, BlockState replaceableState, FallingBlockEntity fallingBlock) {
        // The pattern match skips a missing block entity or one of another type at the landing
        // spot.
        if (level.getBlockEntity(pos) instanceof FabledDragonEggBlockEntity egg) {
            egg.onSettled();
        }
    }

    /**
     * Hatching is owned by the server, so client levels get no ticker.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Any other block entity type gets no ticker, so the unchecked cast below only ever meets
        // the egg's own type.
        if (level.isClientSide() || type != ModBlockEntities.FABLED_DRAGON_EGG) {
            return null;
        }
        // The method reference is first typed to the egg's block entity, then widened to T; the
        // type check above makes this hold.
        return (BlockEntityTicker<T>) (BlockEntityTicker<FabledDragonEggBlockEntity>) FabledDragonEggBlockEntity::serverTick;
    }
}
