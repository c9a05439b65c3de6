package com.dralatia.fabledreddragon.client.render;

import net.minecraft.client.renderer.entity.state.EnderDragonRenderState;
import net.minecraft.world.item.DyeColor;

/**
 * What the dragon renderer copies out of a dragon for one frame, on top of the ender dragon's
 * wing, hurt and flight history state.
 */
public class FabledDragonRenderState extends EnderDragonRenderState {
    /**
     * Until the renderer fills them in for a frame, the dragon draws at scale 1 and red.
     */
    public float modelScale = 1.0F;
    public DyeColor color = DyeColor.RED;
    public boolean breathingFire;
    public boolean grounded;
    public boolean ridden;
    public float bodyYaw;
    public boolean stableFlight;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
}
