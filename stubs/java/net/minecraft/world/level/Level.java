// Stand-in for Minecraft's Level: blocks by position, block entities and their tickers, scheduled block ticks, entities, sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jspecify.annotations.Nullable;

public class Level implements BlockGetter {
    private final boolean clientSide;
    private final RandomSource random = RandomSource.create();
    private final DamageSources damageSources = new DamageSources();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Sounds and entity events heard in this level, oldest first, for tests to read. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    public final List<Byte> entityEvents = new ArrayList<>();
    private long gameTime;

    protected Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /**
     * Fixed overworld bounds; Minecraft takes them from the dimension type.
     */
    public int getMinY() {
        return -64;
    }

    public int getMaxY() {
        return 319;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    /** Places a block, replacing the old block entity; false when nothing changed or the position is out of the world. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        // Flags and recursionLeft are ignored, so no neighbour or shape updates or client sends
        // happen, and the old block gets no removal hook, unlike Minecraft.
        BlockState old = getBlockState(pos);
        if (old == state || pos.getY() < getMinY() || pos.getY() > getMaxY()) {
            return false;
        }
        BlockPos key = pos.immutable();
        if (state.isAir()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        BlockEntity oldEntity = blockEntities.remove(key);
        tickers.remove(key);
        if (oldEntity != null) {
            oldEntity.setRemoved();
        }
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(key, state);
            blockEntity.setLevel(this);
            blockEntities.put(key, blockEntity);
            addTicker(key, entityBlock, state, blockEntity);
        }
        // Runs on client levels too and always with movedByPiston false; Minecraft calls onPlace
        // only on the server.
        state.getBlock().onPlace(state, this, key, old, false);
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void addTicker(BlockPos pos, EntityBlock block, BlockState state, T blockEntity) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) blockEntity.getType());
        if (ticker != null) {
            tickers.put(pos, (BlockEntityTicker<BlockEntity>) ticker);
        }
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // The spot always becomes air, ignoring isMoving, where Minecraft leaves a waterlogged
        // block's water behind.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public @Nullable BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void scheduleTick(BlockPos pos, Block block, int delay) {
        scheduledTicks.add(new ScheduledTick(pos.immutable(), block, gameTime + delay));
    }

    /** True when no solid block overlaps the box. */
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        // Checks only blocks, each as a full cube; Minecraft also uses block shapes, the world
        // border and entities with hard collision.
        return getBlockCollisions(box).isEmpty();
    }

    public boolean collidesWithSuffocatingBlock(@Nullable Entity entity, AABB box) {
        // Any solid block counts here, not only suffocating ones.
        return !noCollision(entity, box);
    }

    /** The unit boxes of the solid blocks that overlap the box. */
    public List<AABB> getBlockCollisions(AABB box) {
        List<AABB> out = new ArrayList<>();
        for (int x = Mth.floor(box.minX); x <= Mth.floor(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y <= Mth.floor(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z <= Mth.floor(box.maxZ); z++) {
                    BlockState state = blocks.get(new BlockPos(x, y, z));
                    AABB cell = new AABB(x, y, z, x + 1, y + 1, z + 1);
                    if (state != null && state.blocksMotion() && cell.intersects(box)) {
                        out.add(cell);
                    }
                }
            }
        }
        return out;
    }

    public void playSound(@Nullable Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }

    public void playSound(@Nullable Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch) {
        // Keeps only the event; nothing reaches players.
        playedSounds.add(sound);
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(event);
        // Handled at once in this level; in Minecraft the server sends the event and only clients
        // handle it.
        entity.handleEntityEvent(event);
    }

    public boolean addFreshEntity(Entity entity) {
        // Only the same object counts as a duplicate; Minecraft's server level refuses any entity
        // whose UUID is taken.
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        onEntityAdded(entity);
        return true;
    }

    protected void onEntityAdded(Entity entity) {
    }

    protected void onEntityRemoved(Entity entity) {
    }

    public @Nullable Entity getEntity(UUID uuid) {
        for (Entity entity : entities) {
            if (entity.getUUID().equals(uuid) && !entity.isRemoved()) {
                return entity;
            }
        }
        return null;
    }

    public List<Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player && !player.isRemoved()) {
                out.add(player);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, entity -> true);
    }

    /** Live entities of a class whose box meets the given one. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved()
                    && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                out.add(type.cast(entity));
            }
        }
        return out;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, entity -> entity != except && filter.test(entity));
    }

    /** One game tick: due block ticks, block entity tickers, then entities, then removal of the gone. */
    public void tick() {
        gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        scheduledTicks.removeIf(tick -> tick.due() <= gameTime && due.add(tick));
        for (ScheduledTick tick : due) {
            BlockState state = getBlockState(tick.pos());
            if (state.is(tick.block()) && this instanceof ServerLevel server) {
                tick.block().tick(state, server, tick.pos(), random);
            }
        }
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> entry : new ArrayList<>(tickers.entrySet())) {
            BlockEntity blockEntity = blockEntities.get(entry.getKey());
            if (blockEntity != null && !blockEntity.isRemoved()) {
                entry.getValue().tick(this, entry.getKey(), blockEntity.getBlockState(), blockEntity);
            }
        }
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved() && !entity.isPassenger()) {
                entity.tick();
                entity.tickPassengers();
            }
        }
        for (Iterator<Entity> it = entities.iterator(); it.hasNext(); ) {
            Entity entity = it.next();
            if (entity.isRemoved()) {
                it.remove();
                onEntityRemoved(entity);
            }
        }
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {
    }
}
