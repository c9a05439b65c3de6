// Stand-in for Minecraft's PlayerRideableJumping: a mount whose rider's jump key charges a jump.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    void onPlayerJump(int jumpAmount);

    boolean canJump();

    void handleStartJump(int jumpScale);

    void handleStopJump();

    default int getJumpCooldown() {
        return 0;
    }
}
