/*
 * Boot smoke test that builds a TestWorld and then checks the registries. It expects the egg block
 * and its block entity type, the dragon entity type with a base max health of 120, the whistle
 * sound and the whistle item. It also checks that the dragon command refuses a console source and
 * that the renderer table maps the dragon type to its renderer.
 */
package com.dralatia.fabledreddragon;

import static org.junit.jupiter.api.Assertions.*;

import com.dralatia.fabledreddragon.block.FabledDragonEggBlock;
import com.dralatia.fabledreddragon.client.render.FabledDragonRenderer;
import com.dralatia.fabledreddragon.item.DragonWhistleItem;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import org.junit.jupiter.api.Test;

import static net.minecraft.core.registries.BuiltInRegistries.*;

class BootTest {
    /**
     * Ids are built in the mod's namespace, because that is how every registry lookup below is
     * keyed.
     */
    static Identifier id(String path) {
        return Identifier.parse("fabledreddragon:" + path);
    }

    @Test
    void bootRegistersTheModAndItsRenderer() {
        TestWorld w = new TestWorld();
        var type = ENTITY_TYPE.getValue(id("fabled_dragon"));
        assertInstanceOf(FabledDragonEggBlock.class, BLOCK.getValue(id("fabled_dragon_egg")));
        assertNotNull(BLOCK_ENTITY_TYPE.getValue(id("fabled_dragon_egg")));
        assertEquals(120, DefaultAttributes.getSupplier(type).create(Attributes.MAX_HEALTH).getBaseValue());
        assertNotNull(SOUND_EVENT.getValue(id("whistle")));
        assertInstanceOf(DragonWhistleItem.class, ITEM.getValue(id("dragon_whistle")));
        // A console source is not a player, so "/dragon skip egg" returns 0 and leaves the failure
        // text that the next assert checks.
        CommandSourceStack console = w.server.createCommandSourceStack();
        assertEquals(0, w.server.getCommands().performPrefixedCommand(console, "/dragon skip egg"));
        assertEquals("Must be run by a player.", console.getLastFailure());
        assertInstanceOf(FabledDragonRenderer.class,
                EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context()).get(type));
    }
}
