// Stand-in for Minecraft's OverlayTexture: packs the white flash and the red hurt tint into overlay coords.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    // Row 3 of the overlay texture is the red tint, row 10 no tint.
    public static int pack(float whiteFlash, boolean hurt) {
        int u = (int) (whiteFlash * 15.0F);
        int v = hurt ? 3 : 10;
        return u | v << 16;
    }
}
