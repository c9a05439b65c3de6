/*
 * Tests the egg's life cycle on a server test level. It covers vanilla eggs turning fabled,
 * falling onto magma, hatching progress and its save, the effects and the hatch itself, the reset
 * when the magma goes, and the skip-egg command. Hatch state is read through the block entity's
 * save, because progress and target have no getters.
 */
package com.dralatia.fabledreddragon;

import static java.util.Collections.frequency;
import static org.junit.jupiter.api.Assertions.*;

import com.dralatia.fabledreddragon.block.FabledDragonEggBlockEntity;
import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import com.dralatia.fabledreddragon.registry.ModBlocks;
import com.dralatia.fabledreddragon.registry.ModEntities;
import java.util.List;
import java.util.Map;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import org.junit.jupiter.api.Test;

class EggTest {
    static final BlockPos POS = new BlockPos(3, -59, 3);

    static void set(ServerLevel l, BlockPos pos, Block block) {
        // UPDATE_ALL so neighbours and the falling-block logic react just as they would to a
        // placed block.
        l.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
    }

    static Map<String, Object> save(FabledDragonEggBlockEntity egg) {
        // Saves without metadata, so the map holds only the egg's own keys, such as HatchProgress
        // and HatchTarget.
        TagValueOutput out = TagValueOutput.create();
        egg.saveWithoutMetadata(out);
        return out.buildResult();
    }

    static List<? extends FabledDragonEntity> dragons(TestWorld w) {
        return w.level.getEntities(ModEntities.FABLED_DRAGON, dragon -> true);
    }

    @Test
    void vanillaEggBecomesFabledOnTheServerOnly() {
        TestWorld w = new TestWorld();
        ClientLevel client = new ClientLevel();
        client.setBlock(POS, Blocks.DRAGON_EGG.defaultBlockState(), Block.UPDATE_ALL);
        set(w.level, POS, Blocks.DRAGON_EGG);
        set(w.level, POS.above(), Blocks.DRAGON_EGG);
        // Placing and removing an egg above is not enough: the lower egg stays vanilla until a
        // level tick converts it. The client level's egg is never converted.
        w.level.removeBlock(POS.above(), false);
        assertTrue(w.level.getBlockState(POS).is(Blocks.DRAGON_EGG));
        w.tick(1);
        assertTrue(w.level.getBlockState(POS).is(ModBlocks.FABLED_DRAGON_EGG));
        assertTrue(w.level.isEmptyBlock(POS.above()));
        assertTrue(client.getBlockState(POS).is(Blocks.DRAGON_EGG));
    }

    @Test
    void eggFallsOntoMagmaAndHatchesAtItsTarget() {
        TestWorld w = new TestWorld();
        ServerLevel l = w.level;
        set(l, POS.below(), Blocks.MAGMA_BLOCK);
        set(l, POS.above(6), ModBlocks.FABLED_DRAGON_EGG);
        // The egg placed 6 above the magma falls and lands within 42 ticks, and its block entity
        // is already hatching at POS.
        w.tick(42);
        assertTrue(l.isEmptyBlock(POS.above(6)));
        var egg = (FabledDragonEggBlockEntity) l.getBlockEntity(POS);
        assertTrue(egg.isHatching());
        Map<String, Object> saved = save(egg);
        int p = (int) saved.get("HatchProgress"), t = (int) saved.get("HatchTarget");
        assertTrue(p > 0 && t >= 6000 && t <= 12000, saved::toString);
        // A fresh block entity loaded from the save must produce the same save, which proves both
        // progress and target survive.
        var loaded = new FabledDragonEggBlockEntity(POS, egg.getBlockState());
        loaded.loadWithComponents(TagValueInput.create(saved));
        assertTrue(loaded.isHatching());
        assertEquals(saved, save(loaded));
        // Runs up to one tick before the target. With t = 8000 that gives (8000-1)/10 = 799 flames
        // and smokes and 7999/40 = 199 fire sounds, and no dragon yet.
        w.tick(t - p - 1);
        assertSame(egg, l.getBlockEntity(POS));
        assertEquals((t - 1) / 10, frequency(l.sentParticles, ParticleTypes.FLAME));
        assertEquals((t - 1) / 10, frequency(l.sentParticles, ParticleTypes.SMOKE));
        assertEquals((t - 1) / 40, frequency(l.playedSounds, SoundEvents.FIRE_AMBIENT));
        assertTrue(dragons(w).isEmpty());
        // The last tick removes the egg and spawns one persistent baby at POS with the hatch sound
        // and poof.
        w.tick(1);
        assertTrue(l.isEmptyBlock(POS));
        assertEquals(1, dragons(w).size());
        FabledDragonEntity baby = dragons(w).get(0);
        assertTrue(baby.isBabyDragon() && baby.isPersistenceRequired());
        assertEquals(POS, baby.blockPosition());
        assertTrue(l.playedSounds.contains(SoundEvents.TURTLE_EGG_HATCH) && l.sentParticles.contains(ParticleTypes.POOF));
    }

    @Test
    void noMagmaNoHatchingAndBreakingTheSetupResets() {
        TestWorld w = new TestWorld();
        set(w.level, POS, ModBlocks.FABLED_DRAGON_EGG);
        // Without magma, 50 ticks bring no hatching and no particles.
        w.tick(50);
        var egg = (FabledDragonEggBlockEntity) w.level.getBlockEntity(POS);
        assertFalse(egg.isHatching());
        assertTrue(w.level.sentParticles.isEmpty());
        set(w.level, POS.below(), Blocks.MAGMA_BLOCK);
        w.tick(20);
        // Progress counts only the ticks spent on magma, here 20.
        assertEquals(20, save(egg).get("HatchProgress"));
        set(w.level, POS.below(), Blocks.GRASS_BLOCK);
        // One tick on grass ends hatching and resets progress to 0.
        w.tick(1);
        assertFalse(egg.isHatching());
        assertEquals(0, save(egg).get("HatchProgress"));
    }

    @Test
    void skipEggHatchesTheBestEggInReach() {
        TestWorld w = new TestWorld();
        // The idle egg has no magma, the far egg is 17 blocks along x, and the high egg rests on
        // grass five blocks up.
        BlockPos idle = new BlockPos(1, -59, 0), far = new BlockPos(17, -59, 0), high = new BlockPos(0, -54, 2);
        set(w.level, POS.below(), Blocks.MAGMA_BLOCK);
        set(w.level, high.below(), Blocks.GRASS_BLOCK);
        for (BlockPos p : List.of(POS, idle, far, high)) {
            set(w.level, p, ModBlocks.FABLED_DRAGON_EGG);
        }
        // One tick lets the egg on magma start hatching before the commands run.
        w.tick(1);
        var commands = w.server.getCommands();
        // Bob's command returns 0 and hatches nothing.
        assertEquals(0, commands.performPrefixedCommand(w.newPlayer("Bob", 0.5, -59, 0.5).createCommandSourceStack(), "/dragon skip egg"));
        CommandSourceStack s = w.player.createCommandSourceStack();
        assertEquals(1, commands.performPrefixedCommand(s, "/dragon skip egg"));
        // The hatching egg is skipped first, and the idle egg at 1, -59, 0 second.
        assertEquals("Skipped hatch at 3, -59, 3.", s.getLastSuccess());
        assertTrue(w.level.isEmptyBlock(POS));
        assertEquals(1, commands.performPrefixedCommand(s, "/dragon skip egg"));
        assertEquals("Skipped hatch at 1, -59, 0.", s.getLastSuccess());
        assertEquals(0, commands.performPrefixedCommand(s, "/dragon skip egg"));
        // The high and far eggs remain, yet the third call fails. The far egg's block entity is
        // still present and only two dragons have hatched.
        assertEquals("No fabled dragon egg within 16 blocks.", s.getLastFailure());
        assertNotNull(w.level.getBlockEntity(far));
        assertEquals(2, dragons(w).size());
    }
}
