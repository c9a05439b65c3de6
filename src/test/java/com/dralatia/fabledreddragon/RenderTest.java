/*
 * Renders one frame of a world holding an adult dragon summoned by command and a baby from
 * breeding dyed blue, then checks what the render dispatcher collected. It expects exactly two
 * dragon model submissions in spawn order, each posed at its own scale with a texture named for
 * its colour, no missing textures, and a wider shadow for the adult.
 */
package com.dralatia.fabledreddragon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.client.model.EnderDragonModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.item.DyeColor;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class RenderTest {
    @Test
    void frameDrawsEachDragonAtItsScaleAndColour() {
        TestWorld w = new TestWorld();
        w.dragon(0, -59, 9, EntitySpawnReason.COMMAND);
        w.dragon(9, -59, 0, EntitySpawnReason.BREEDING).setColor(DyeColor.BLUE);
        SubmitNodeCollector c = new EntityRenderDispatcher().submitFrame(w.level, 0, new CameraRenderState());
        List<SubmitNodeCollector.ModelSubmit> m = c.models();
        assertEquals(2, m.size());
        String[] colour = {"red", "blue"};
        // Each value is compared with the x scale of its pose, within 1e-4 to allow for float
        // rounding.
        float[] scale = {0.8F, 0.18F};
        for (int i = 0; i < 2; i++) {
            assertInstanceOf(EnderDragonModel.class, m.get(i).model());
            assertEquals(scale[i], m.get(i).pose().getScale(new Vector3f()).x, 1e-4);
            // The undyed dragon is expected to render red, so index 0 must give
            // fabledreddragon:textures/entity/dragon/red_dragon.png.
            assertEquals("fabledreddragon:textures/entity/dragon/" + colour[i] + "_dragon.png", m.get(i).texture().toString());
        }
        assertTrue(c.missingTextures().isEmpty());
        assertTrue(((EntityRenderState) m.get(0).state()).shadowRadius > ((EntityRenderState) m.get(1).state()).shadowRadius);
    }
}
