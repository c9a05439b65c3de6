package com.dralatia.fabledreddragon.mixin.client;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Make the vanilla jump-charge bar work for the dragon by filling the
 * {@link LocalPlayer} fields that back {@code getJumpRidingScale} every tick.
 * During a charge the scale climbs 0 to 1 over 20 ticks; while the dragon's
 * mounted jump is on cooldown it stays at 0.
 */
@Mixin(LocalPlayer.class)
public abstract class LocalPlayerMixin {

    @Shadow
    private int jumpRidingTicks;

    @Shadow
    private float jumpRidingScale;

    /**
     * Runs just before the superclass aiStep, after LocalPlayer has updated its own jump-riding
     * counters for this tick.
     */
    @Inject(method = "aiStep", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/player/AbstractClientPlayer;aiStep()V"))
    private void fabledreddragon$stretchDragonJumpCharge(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        if (!(self.getControlledVehicle() instanceof FabledDragonEntity dragon)) {
            return;
        }
        // Keep the bar drained while the mounted jump is cooling down.
        if (dragon.getMountedJumpCooldown() > 0) {
            // A negative jumpRidingTicks means no charge is in progress, so the scale is left
            // alone then.
            if (this.jumpRidingTicks >= 0) {
                this.jumpRidingScale = 0.0f;
            }
            return;
        }
        // Fill the bar over 20 ticks while the jump key is held.
        if (this.jumpRidingTicks >= 0) {
            // Overrides the vanilla scale curve: 10 held ticks gives 0.5, 20 or more gives 1.0.
            this.jumpRidingScale = Math.min(1.0f, this.jumpRidingTicks / (float) FabledDragonEntity.JUMP_CHARGE_TICKS);
        }
    }

    /**
     * Gives a dragon tap a minimal positive {@code jumpRidingScale} so the riding
     * jump is still sent.
     */
    @Inject(method = "sendRidingJump", at = @At("HEAD"))
    private void fabledreddragon$ensureDragonTapReachesServer(CallbackInfo ci) {
        LocalPlayer self = (LocalPlayer) (Object) this;
        if (!(self.getControlledVehicle() instanceof FabledDragonEntity)) {
            return;
        }
        // A scale of zero, as forced during cooldown or on a quick tap, is raised to 0.01 so the
        // jump still reaches the server.
        if (this.jumpRidingScale <= 0.0f) {
            this.jumpRidingScale = 0.01F;
        }
    }
}
