// Stand-in for Minecraft's EntityRenderState: what a renderer copies out of any entity for one frame.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
    // Packed block and sky light at full brightness: the stand-in has no light engine.
    public static final int FULL_BRIGHT = 0xF000F0;
    public static final int NO_OUTLINE = 0;

    public int lightCoords = FULL_BRIGHT;
    public int outlineColor = NO_OUTLINE;
    public float shadowRadius;
}
