// Stand-in for Minecraft's FlyingMoveControl: steers a flying mob in 3D toward the wanted position.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (!hasWanted) {
            // With nothing to fly to, a hoverer stays up and anything else falls.
            if (!hoversInPlace) {
                mob.setNoGravity(false);
            }
            mob.setZza(0.0f);
            mob.setYya(0.0f);
            return;
        }
        hasWanted = false;
        mob.setNoGravity(true);
        double dx = wantedX - mob.getX();
        double dy = wantedY - mob.getY();
        double dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double dist = Math.sqrt(horizontal * horizontal + dy * dy);
        if (dist < 1.0e-3) {
            mob.setZza(0.0f);
            mob.setYya(0.0f);
            return;
        }
        if (horizontal > 1.0e-3) {
            // maxTurn limits yaw here and pitch is never set; Minecraft turns yaw by up to 90 and
            // limits pitch by maxTurn.
            mob.setYRot(Mth.approachDegrees(mob.getYRot(), yawToward(dx, dz), maxTurn));
        }
        float speed = (float) (speedModifier * mob.getAttributeValue(
                mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED));
        mob.setSpeed(speed);
        // A unit input split between forward and vertical by the slope; travel scales it by the speed.
        mob.setZza((float) (horizontal / dist));
        mob.setYya((float) (dy / dist));
    }
}
