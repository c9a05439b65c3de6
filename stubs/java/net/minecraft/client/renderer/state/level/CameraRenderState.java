// Stand-in for Minecraft's CameraRenderState: the camera handed to each submit (unused by the stand-in's drawing).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
