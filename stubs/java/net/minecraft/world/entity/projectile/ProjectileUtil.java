// Stand-in for Minecraft's ProjectileUtil: finds the nearest entity a ray passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public final class ProjectileUtil {
    private ProjectileUtil() {
    }

    public static @Nullable EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB box,
            Predicate<Entity> filter, double maxDistanceSqr) {
        EntityHitResult best = null;
        double bestSqr = maxDistanceSqr;
        for (Entity entity : shooter.level().getEntities(shooter, box, filter)) {
            // Pads each box by a fixed 0.3; Minecraft pads by each entity's pick radius.
            Optional<Vec3> hit = entity.getBoundingBox().inflate(0.3).clip(start, end);
            double sqr = hit.map(start::distanceToSqr).orElse(Double.MAX_VALUE);
            if (sqr < bestSqr) {
                bestSqr = sqr;
                best = new EntityHitResult(entity);
            }
        }
        return best;
    }
}
