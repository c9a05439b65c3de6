/*
 * Tracks a dragon egg block that hatches into a baby dragon on the server. serverTick re-checks
 * FabledDragonEggBlock.isHatchingSetup every tick: while it holds, a tick counter rises, with
 * flame and smoke particles and fire sounds. When the counter reaches a randomly drawn target, the
 * egg block is replaced by a baby dragon. Losing the setup resets all progress. onSettled starts
 * or clears a run at once, and forceHatch skips the wait; the three state fields are saved and
 * reloaded so a run survives a reload.
 */
package com.dralatia.fabledreddragon.block;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;
import com.dralatia.fabledreddragon.registry.ModBlockEntities;
import com.dralatia.fabledreddragon.registry.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Tracks hatching progress for a Fabled Dragon egg block.
 */
public class FabledDragonEggBlockEntity extends BlockEntity {
    /**
     * At 20 ticks per second these are 6000 and 12000 ticks, and the target is drawn from that
     * range.
     */
    private static final int HATCH_MIN_TICKS = 20 * 60 * 5;  // 5 minutes
    private static final int HATCH_MAX_TICKS = 20 * 60 * 10; // 10 minutes

    private int hatchProgress;
    /**
     * A value of -1 means no target has been drawn; any non-positive target counts as not started.
     */
    private int hatchTarget = -1;
    private boolean hatching;

    public FabledDragonEggBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FABLED_DRAGON_EGG, pos, state);
    }

    /**
     * Does nothing on the client or before the entity has a level. Otherwise it starts a run if
     * the setup is valid, or clears every field and marks the entity dirty.
     */
    public void onSettled() {
        if (this.level == null || this.level.isClientSide()) {
            return;
        }

        if (FabledDragonEggBlock.isHatchingSetup(this.level, this.worldPosition)) {
            beginHatching();
        } else {
            this.hatching = false;
            this.hatchProgress = 0;
            this.hatchTarget = -1;
            this.setChanged();
        }
    }

    /**
     * A run that already has a target is left alone, so repeated calls never restart its timer.
     */
    private void beginHatching() {
        if (this.hatching && this.hatchTarget > 0) {
            return;
        }

        this.hatching = true;
        this.hatchProgress = 0;
        this.hatchTarget = Mth.nextInt(this.level.getRandom(), HATCH_MIN_TICKS, HATCH_MAX_TICKS);
        this.setChanged();
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, FabledDragonEggBlockEntity egg) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        // Checked on every tick, so breaking the setup at any moment throws away all progress made
        // so far.
        boolean setup = FabledDragonEggBlock.isHatchingSetup(level, pos);

        if (!setup) {
            // Only marks the entity dirty when the state actually changes, not on every idle tick.
            if (egg.hatching) {
                egg.hatching = false;
                egg.hatchProgress = 0;
                egg.hatchTarget = -1;
                egg.setChanged();
            }
            return;
        }

        // This also catches eggs that were never settled, or that were loaded with a flag but no
        // valid target.
        if (!egg.hatching || egg.hatchTarget <= 0) {
            egg.beginHatching();
        }

        egg.hatchProgress++;

        // Every 10 ticks (half a second).
        if (egg.hatchProgress % 10 == 0) {
            server.sendParticles(
                    ParticleTypes.FLAME,
                    pos.getX() + 0.5,
                    pos.getY() + 0.85,
                    pos.getZ() + 0.5,
                    3,
                    0.18,
                    0.12,
                    0.18,
                    0.01
            );
            server.sendParticles(
                    ParticleTypes.SMOKE,
                    pos.getX() + 0.5,
                    pos.getY() + 0.9,
                    pos.getZ() + 0.5,
                    2,
                    0.15,
                    0.1,
                    0.15,
                    0.01
            );
        }

        // Every 40 ticks (two seconds).
        if (egg.hatchProgress % 40 == 0) {
            level.playSound(null, pos, SoundEvents.FIRE_AMBIENT, SoundSource.BLOCKS, 0.35F, 1.4F);
        }

        // For example, a target of 7200 hatches on the 7200th tick in a valid setup, which is six
        // minutes. Otherwise the entity is marked dirty only every 40 ticks, so saved progress can
        // trail the live count by up to 39 ticks.
        if (egg.hatchProgress >= egg.hatchTarget) {
            egg.hatch(server);
        } else if (egg.hatchProgress % 40 == 0) {
            egg.setChanged();
        }
    }

    public boolean isHatching() {
        return this.hatching && this.hatchTarget > 0;
    }

    /**
     * Ignores both the setup check and the hatching state.
     */
    public void forceHatch(ServerLevel level) {
        this.hatch(level);
    }

    private void hatch(ServerLevel level) {
        BlockPos pos = this.worldPosition;

        // The position is held in a local and the level is passed in, so the steps after the block
        // is removed don't need this block entity.
        level.removeBlock(pos, false);
        FabledDragonEntity dragon = ModEntities.FABLED_DRAGON.create(level, EntitySpawnReason.BREEDING);

        if (dragon == null) {
            return;
        }

        // Centres the dragon on the block's floor, facing a random yaw from 0 to 360 with level
        // pitch.
        dragon.snapTo(
                pos.getX() + 0.5,
                pos.getY(),
                pos.getZ() + 0.5,
                level.getRandom().nextFloat() * 360.0F,
                0.0F
        );
        dragon.setBabyDragon(true);
        // Keeps the hatchling from despawning like an ordinary mob.
        dragon.setPersistenceRequired();

        level.addFreshEntity(dragon);
        level.playSound(null, pos, SoundEvents.TURTLE_EGG_HATCH, SoundSource.BLOCKS, 1.0F, 0.8F);
        level.sendParticles(
                ParticleTypes.POOF,
                pos.getX() + 0.5,
                pos.getY() + 0.5,
                pos.getZ() + 0.5,
                20,
                0.25,
                0.25,
                0.25,
                0.02
        );
    }

    /**
     * The keys must match those read in loadAdditional.
     */
    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("HatchProgress", this.hatchProgress);
        output.putInt("HatchTarget", this.hatchTarget);
        output.putBoolean("Hatching", this.hatching);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.hatchProgress = input.getIntOr("HatchProgress", 0);
        // The defaults (0, -1, false) describe an egg that has not started hatching.
        this.hatchTarget = input.getIntOr("HatchTarget", -1);
        this.hatching = input.getBooleanOr("Hatching", false);
    }
}
