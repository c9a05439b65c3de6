/*
 * Keeps a tame dragon near its owner, using different distances to start and to stop. Normally it
 * starts beyond 40 blocks and stops within 10. When whistle grounded, both distances are
 * WHISTLE_LAND_MAX. tick walks babies and whistle-grounded dragons to a spot beside the owner,
 * circles flying dragons above the owner, and snaps the dragon near the owner once it is more than
 * 64 blocks away. The owner picked in canUse is kept in a field until stop clears it.
 */
package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class DragonFollowOwnerGoal extends Goal {
    private static final double REEL_START = 40.0;
    private static final double REEL_STOP = 10.0;
    private static final double TELEPORT_DISTANCE = 64.0;
    private final FabledDragonEntity dragon;
    private LivingEntity owner;

    public DragonFollowOwnerGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!dragon.isTame() || dragon.isOrderedToSit() || dragon.isVehicle() || dragon.isWhistleLanding()) {
            return false;
        }
        LivingEntity owner = dragon.getOwner();
        if (owner == null || owner.isSpectator()) {
            return false;
        }
        // When whistle grounded, the start and stop distances are equal, so the goal starts and
        // ends at the same distance.
        double start = dragon.isWhistleGrounded() ? FabledDragonEntity.WHISTLE_LAND_MAX : REEL_START;
        if (dragon.distanceToSqr(owner) < start * start) {
            return false;
        }
        this.owner = owner;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        if (owner == null || dragon.isOrderedToSit() || dragon.isVehicle() || dragon.isWhistleLanding()) {
            return false;
        }
        double stop = dragon.isWhistleGrounded() ? FabledDragonEntity.WHISTLE_LAND_MAX : REEL_STOP;
        return dragon.distanceToSqr(owner) > stop * stop;
    }

    @Override
    public void stop() {
        owner = null;
        dragon.getNavigation().stop();
    }

    @Override
    public void tick() {
        if (owner == null) {
            return;
        }
        double distSq = dragon.distanceToSqr(owner);
        double stop = dragon.isWhistleGrounded() ? FabledDragonEntity.WHISTLE_LAND_MAX : REEL_STOP;
        if (distSq <= stop * stop) {
            dragon.getNavigation().stop();
            return;
        }
        if (distSq > TELEPORT_DISTANCE * TELEPORT_DISTANCE) {
            teleportNearOwner();
            return;
        }

        // Babies and whistle-grounded dragons path on the ground. All others fly.
        boolean grounded = dragon.isBabyDragon() || dragon.isWhistleGrounded();
        if (grounded) {
            // Grounded dragons stand 12 blocks away when whistle grounded and 5 blocks away
            // otherwise.
            double standOff = dragon.isWhistleGrounded() ? 12.0 : 5.0;
            Vec3 beside = spotBeside(owner, standOff);
            dragon.getNavigation().moveTo(beside.x, beside.y, beside.z, 1.05);
        } else {
            // Circle above the owner while flying.
            double angle = dragon.tickCount * 0.03;
            // The radius is 12 to 16 blocks, based on the entity id modulo 5, so dragons with
            // different ids circle on different rings. At 0.03 radians per tick, one lap takes
            // about 209 ticks.
            double radius = 12.0 + (dragon.getId() % 5);
            double tx = owner.getX() + Math.cos(angle) * radius;
            double tz = owner.getZ() + Math.sin(angle) * radius;
            // Height is 12 blocks above the owner, bobbing up to 3 blocks either way.
            double ty = owner.getY() + 12.0 + Math.sin(dragon.tickCount * 0.05) * 3.0;
            dragon.flyToward(tx, ty, tz, 1.2);
        }
    }

    private Vec3 spotBeside(LivingEntity owner, double dist) {
        float yaw = owner.getYRot() * Mth.DEG_TO_RAD;
        // Adding 90 degrees to the owner's yaw puts the spot to the owner's side. For yaw 0, ox is
        // -dist and oz is 0, so the spot is dist blocks toward negative X.
        double ox = -Mth.sin(yaw + Mth.HALF_PI) * dist;
        double oz = Mth.cos(yaw + Mth.HALF_PI) * dist;
        return new Vec3(owner.getX() + ox, owner.getY(), owner.getZ() + oz);
    }

    private void teleportNearOwner() {
        if (owner == null) {
            return;
        }
        double standOff = dragon.isWhistleGrounded() ? 12.0 : 6.0;
        Vec3 beside = spotBeside(owner, standOff);
        // Flying dragons arrive 10 blocks above the owner. Babies and whistle-grounded dragons
        // arrive at the owner's height.
        double y = dragon.isBabyDragon() || dragon.isWhistleGrounded()
                ? owner.getY()
                : owner.getY() + 10.0;
        dragon.snapTo(beside.x, y, beside.z, dragon.getYRot(), dragon.getXRot());
        // Navigation is stopped after the snap so the dragon does not follow a path planned from
        // its old position.
        dragon.getNavigation().stop();
    }
}
