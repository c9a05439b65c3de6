/*
 * Defends a tame dragon's player owner against living non-players within 40 blocks of that owner
 * that have fought with it or are targeting it or someone beside it. canUse does all the work of
 * selection: it gathers threats, picks the primary one with extra weight for ranged attackers, and
 * decides between fire and a swoop. It stores the result in chosen and useFire. start performs
 * that single attack and sets a cooldown, because canContinueToUse returns false.
 */
package com.dralatia.fabledreddragon.entity.goal;

import com.dralatia.fabledreddragon.entity.FabledDragonEntity;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

public class DragonProtectOwnerGoal extends Goal {
    private static final double SCAN_RANGE = 40.0;
    private static final double CROWD_RANGE = 8.0;
    private final FabledDragonEntity dragon;
    private int cooldown;
    private LivingEntity chosen;
    private boolean useFire;

    public DragonProtectOwnerGoal(FabledDragonEntity dragon) {
        this.dragon = dragon;
        this.setFlags(EnumSet.of(Flag.LOOK, Flag.MOVE));
    }

    @Override
    public boolean canUse() {
        if (!dragon.isTame() || dragon.isVehicle() || dragon.isBusyInCombat()) {
            return false;
        }
        if (dragon.isWhistleRecalling() || dragon.isGroundSitting()) {
            return false;
        }
        if (dragon.isOrbitSitting()) {
            return false;
        }
        // The cooldown drops only when canUse gets past the state checks above.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        LivingEntity owner = dragon.getOwner();
        if (!(owner instanceof Player)) {
            return false;
        }

        List<LivingEntity> threats = findThreats(owner);
        if (threats.isEmpty()) {
            return false;
        }

        // This counts the threats within 8 blocks of the owner. Three or more of them make a
        // crowd.
        int nearOwner = 0;
        for (LivingEntity t : threats) {
            if (t.distanceToSqr(owner) <= CROWD_RANGE * CROWD_RANGE) {
                nearOwner++;
            }
        }

        chosen = pickPrimaryThreat(threats, owner);
        if (chosen == null) {
            return false;
        }

        // Crowds around the owner are handled with fire instead of a swoop.
        useFire = dragon.isBabyDragon()
                || dragon.isWhistleGrounded()
                || nearOwner > 2;
        if (useFire) {
            return dragon.canStartFireBreath();
        }
        return dragon.canStartSwoop();
    }

    @Override
    public boolean canContinueToUse() {
        return false;
    }

    @Override
    public void start() {
        if (chosen == null) {
            return;
        }
        dragon.getLookControl().setLookAt(chosen, 40.0f, 40.0f);
        if (useFire) {
            // Babies breathe with 0.65 and adults with 0.90.
            dragon.beginFireBreath(dragon.feetAim(chosen),
                    dragon.isBabyDragon() ? 0.65f : 0.90f);
            // After fire the cooldown is 30 checks. After a swoop it is 45.
            cooldown = 30;
        } else {
            dragon.beginSwoop(chosen);
            cooldown = 45;
        }
        chosen = null;
    }

    private List<LivingEntity> findThreats(LivingEntity owner) {
        AABB box = owner.getBoundingBox().inflate(SCAN_RANGE);
        List<LivingEntity> out = new ArrayList<>();
        for (LivingEntity living : dragon.level().getEntitiesOfClass(LivingEntity.class, box, LivingEntity::isAlive)) {
            // Players are never treated as threats, even if they attacked the owner.
            if (living == dragon || living == owner || living.isSpectator() || living instanceof Player) {
                continue;
            }
            if (!isThreatToOwner(living, owner)) {
                continue;
            }
            out.add(living);
        }
        return out;
    }

    private boolean isThreatToOwner(LivingEntity living, LivingEntity owner) {
        // An entity is a threat if the owner last hurt it, or if it last hurt the owner.
        if (living.getLastHurtMob() == owner || owner.getLastHurtByMob() == living) {
            return true;
        }
        if (living instanceof Mob mob && mob.getTarget() == owner) {
            return true;
        }
        // An Enemy mob also counts if its target is the owner or anything within 3 blocks of the
        // owner, since 9 is the squared distance.
        return living instanceof Enemy && living instanceof Mob enemyMob
                && enemyMob.getTarget() != null
                && (enemyMob.getTarget() == owner || enemyMob.getTarget().distanceToSqr(owner) < 9.0);
    }

    private LivingEntity pickPrimaryThreat(List<LivingEntity> threats, LivingEntity owner) {
        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;
        for (LivingEntity t : threats) {
            double score = t.distanceToSqr(owner);
            // Ranged attackers are weighted as if they were closer.
            if (isRangedImmediateThreat(t)) {
                // With this weight, a skeleton 16 blocks away scores 256 times 0.35, about 89.6.
                // That beats a zombie 10 blocks away, which scores 100.
                score *= 0.35;
            }
            if (score < bestScore) {
                bestScore = score;
                best = t;
            }
        }
        return best;
    }

    private boolean isRangedImmediateThreat(LivingEntity living) {
        EntityType<?> type = living.getType();
        if (type == EntityTypes.SKELETON || type == EntityTypes.STRAY
                || type == EntityTypes.WITHER_SKELETON || type == EntityTypes.BOGGED
                || type == EntityTypes.PARCHED || type == EntityTypes.PILLAGER
                || type == EntityTypes.EVOKER) {
            return true;
        }
        // A drowned counts as ranged only if it holds a trident in either hand.
        if (type == EntityTypes.DROWNED) {
            return living.getMainHandItem().is(Items.TRIDENT)
                    || living.getOffhandItem().is(Items.TRIDENT);
        }
        return false;
    }
}
