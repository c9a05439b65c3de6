// Stand-in for Minecraft's MoveControl: turns a walking mob toward the wanted position and sets its forward input.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected boolean hasWanted;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    // An order lasts one tick; navigation or a goal renews it every tick it still wants to move.
    public void setWantedPosition(double x, double y, double z, double speed) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speed;
        this.hasWanted = true;
    }

    public void tick() {
        // A walker has no vertical input; a flying control used before may have left some.
        mob.setYya(0.0f);
        if (!hasWanted) {
            mob.setZza(0.0f);
            return;
        }
        hasWanted = false;
        double dx = wantedX - mob.getX();
        double dz = wantedZ - mob.getZ();
        if (dx * dx + dz * dz < 1.0e-4) {
            mob.setZza(0.0f);
            return;
        }
        // No jumping toward higher targets and no strafing, unlike Minecraft's MoveControl.
        mob.setYRot(Mth.approachDegrees(mob.getYRot(), yawToward(dx, dz), 90.0f));
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        mob.setSpeed(speed);
        // Full forward input; travel scales it by the speed.
        mob.setZza(1.0f);
    }

    protected static float yawToward(double dx, double dz) {
        // Yaw 0 faces +Z.
        return (float) Math.toDegrees(Mth.atan2(dz, dx)) - 90.0f;
    }
}
