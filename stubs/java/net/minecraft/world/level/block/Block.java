// Stand-in for Minecraft's Block: a block kind with one state, its collision, placement hook and scheduled tick.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final int UPDATE_ALL = 3;
    private final BlockState defaultState;
    private final boolean hasCollision;
    private final boolean isAir;
    private Item item;

    public Block(Properties properties) {
        this.hasCollision = properties.hasCollision;
        this.isAir = properties.isAir;
        this.defaultState = new BlockState(this);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    public boolean isAir() {
        return isAir;
    }

    /** The block's item, made on first ask since the stand-in keeps no separate block items. */
    public Item asItem() {
        // Minecraft returns the registered block item, or air if none; here each block makes its
        // own plain Item, never air.
        if (item == null) {
            item = new Item(new Item.Properties());
        }
        return item;
    }

    /** A codec for a block kind made from its properties alone. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        // The factory is ignored.
        return new MapCodec<>() {
        };
    }

    public boolean canSurvive(BlockState state, Level level, BlockPos pos) {
        return true;
    }

    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public static class Properties {
        private boolean hasCollision = true;
        private boolean isAir;

        public static Properties of() {
            return new Properties();
        }

        public Properties noCollision() {
            this.hasCollision = false;
            return this;
        }

        public Properties air() {
            this.isAir = true;
            // Minecraft's air() leaves collision alone; this one also turns it off.
            return noCollision();
        }

        public Properties setId(ResourceKey<Block> key) {
            return this;
        }
    }
}
