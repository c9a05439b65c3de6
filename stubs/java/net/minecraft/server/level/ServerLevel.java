// Stand-in for Minecraft's ServerLevel: the server's level; records particles and reports entities added and removed.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityTypeTest;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    /** Each particle burst sent, oldest first. */
    public final List<ParticleOptions> sentParticles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** Live entities anywhere in the level that pass the type test and the filter. */
    public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity entity : entities) {
            T cast = test.tryCast(entity);
            if (cast != null && !entity.isRemoved() && filter.test(cast)) {
                out.add(cast);
            }
        }
        return out;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // A fixed value here; Minecraft works local difficulty out from the world difficulty, the
        // time of day, how long the chunk was inhabited and the moon phase.
        return new DifficultyInstance(2.0F);
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        // Only the particle type is recorded, and count is returned as given; Minecraft sends the
        // burst to nearby players and returns how many of them got it.
        sentParticles.add(type);
        return count;
    }

    @Override
    protected void onEntityAdded(Entity entity) {
        server.report("Added " + describe(entity));
    }

    @Override
    protected void onEntityRemoved(Entity entity) {
        server.report("Removed " + describe(entity));
    }

    private static String describe(Entity entity) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + " #" + entity.getId() + " at "
                + String.format("%.1f, %.1f, %.1f", entity.getX(), entity.getY(), entity.getZ());
    }
}
