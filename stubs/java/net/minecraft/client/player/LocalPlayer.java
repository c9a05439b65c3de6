// Stand-in for Minecraft's LocalPlayer: the player at the keyboard; charges and sends the riding jump.
package net.minecraft.client.player;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.level.Level;

public class LocalPlayer extends AbstractClientPlayer {
    // The jump key, set by whoever plays the keyboard (here, a test).
    public boolean jumpKeyDown;
    private boolean jumpKeyWasDown;
    private int jumpRidingTicks;
    private float jumpRidingScale;

    public LocalPlayer(Level level, String name) {
        super(level, name);
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public void aiStep() {
        if (getControlledVehicle() instanceof PlayerRideableJumping) {
            if (jumpKeyDown && !jumpKeyWasDown) {
                jumpRidingTicks = 0;
                jumpRidingScale = 0.0F;
            } else if (jumpKeyDown && jumpRidingTicks >= 0) {
                // The charge stays at 1 after 10 held ticks here, while Minecraft lets it fall
                // back toward 0.8 as the key is held longer.
                jumpRidingTicks++;
                // Full charge after 10 held ticks.
                jumpRidingScale = Math.min(1.0F, jumpRidingTicks / 10.0F);
            } else if (!jumpKeyDown && jumpKeyWasDown && jumpRidingTicks >= 0) {
                sendRidingJump();
                jumpRidingTicks = -1;
                jumpRidingScale = 0.0F;
            }
        } else {
            jumpRidingTicks = -1;
            jumpRidingScale = 0.0F;
        }
        jumpKeyWasDown = jumpKeyDown;
        super.aiStep();
    }

    // Client and server share one JVM here, so the jump goes straight to the ridden entity instead of a packet.
    protected void sendRidingJump() {
        int amount = Mth.floor(jumpRidingScale * 100.0F);
        if (getControlledVehicle() instanceof PlayerRideableJumping vehicle && vehicle.canJump() && amount > 0) {
            vehicle.handleStartJump(amount);
        }
    }

    public float getJumpRidingScale() {
        return jumpRidingScale;
    }
}
