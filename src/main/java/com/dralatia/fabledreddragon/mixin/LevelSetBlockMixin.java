/*
 * A hook runs after Level.setBlock returns. When a vanilla dragon egg was placed on a server
 * level, it queues a server task that puts the custom egg in its place, but only if the egg is
 * still there.
 */
package com.dralatia.fabledreddragon.mixin;

import com.dralatia.fabledreddragon.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Swap vanilla dragon eggs for the custom egg block once they are placed on the server.
 */
@Mixin(Level.class)
public abstract class LevelSetBlockMixin {

    @Inject(
            method = "setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;II)Z",
            at = @At("RETURN")
    )
    private void fabledreddragon$replaceVanillaDragonEgg(BlockPos pos, BlockState state, int flags, int recursionLeft,
            CallbackInfoReturnable<Boolean> cir) {
        // The return value is setBlock's own result, and false means nothing changed.
        if (!cir.getReturnValueZ() || !state.is(Blocks.DRAGON_EGG)) {
            return;
        }

        Level level = (Level) (Object) this;
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        // The caller may reuse a mutable position before the queued task runs, so a fixed copy is
        // taken.
        BlockPos immutable = pos.immutable();
        server.getServer().execute(() -> {
            // The block is checked again because it may have been broken or replaced between
            // queueing and running.
            if (server.getBlockState(immutable).is(Blocks.DRAGON_EGG)) {
                // UPDATE_ALL notifies neighbours and sends the change to clients.
                server.setBlock(immutable, ModBlocks.FABLED_DRAGON_EGG.defaultBlockState(), Block.UPDATE_ALL);
            }
        });
    }
}
