// Stand-in for Minecraft's LookControl: turns a mob's head toward a point for a couple of ticks.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted = Vec3.ZERO;
    private float yMaxRotSpeed;
    private float xMaxRotAngle;
    // A look order fades after two ticks unless renewed.
    private int lookAtCooldown;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        setLookAt(entity.getEyePosition());
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
    }

    public void setLookAt(double x, double y, double z) {
        setLookAt(new Vec3(x, y, z));
    }

    public void setLookAt(Vec3 pos) {
        wanted = pos;
        yMaxRotSpeed = 10.0f;
        xMaxRotAngle = 40.0f;
        lookAtCooldown = 2;
    }

    public void tick() {
        if (lookAtCooldown <= 0) {
            // Returns with the head left where it is; Minecraft's control instead turns the head
            // back toward the body when no look order is active.
            return;
        }
        lookAtCooldown--;
        Vec3 d = wanted.subtract(mob.getEyePosition());
        double horizontal = Math.sqrt(d.x * d.x + d.z * d.z);
        if (horizontal > 1.0e-5) {
            mob.setYHeadRot(Mth.approachDegrees(mob.getYHeadRot(), MoveControl.yawToward(d.x, d.z), yMaxRotSpeed));
        }
        float pitch = (float) -Math.toDegrees(Mth.atan2(d.y, horizontal));
        mob.setXRot(Mth.approachDegrees(mob.getXRot(), pitch, xMaxRotAngle));
    }
}
