// Stand-in for Minecraft's EnderDragonRenderState: wing phase, hurt flash, pose flags and the flight history.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.boss.enderdragon.DragonFlightHistory;
import net.minecraft.world.phys.Vec3;
import org.jspecify.annotations.Nullable;

/**
 * getHistoricalPos reads the flight history using this state's own partialTicks field, so that
 * field must be set first.
 */
public class EnderDragonRenderState extends EntityRenderState {
    public float flapTime;
    public float deathTime;
    public boolean hasRedOverlay;
    public @Nullable Vec3 beamOffset;
    public boolean isLandingOrTakingOff;
    public boolean isSitting;
    public double distanceToEgg;
    public float partialTicks;
    public final DragonFlightHistory flightHistory = new DragonFlightHistory();

    public DragonFlightHistory.Sample getHistoricalPos(int ticksAgo) {
        return flightHistory.get(ticksAgo, partialTicks);
    }
}
