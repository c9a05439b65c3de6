/*
 * Runs one dragon mob through two stages held in a synced adult flag: a ground-walking hatchling
 * that ages and a flying adult that breathes fire, swoops at targets and carries its tamed owner.
 * Each tick, tick() advances wing flaps, flight history, cooldowns, takeoff and the breath on both
 * sides, then runs the server-only steps in a fixed order: age flag repair, aging, adult stats,
 * gold passivity, wild breath, swoop, whistle recall, sit lock and idle thrust. Move control and
 * navigation are rebuilt as ground or flying versions whenever the stage or the whistle-grounded
 * flag changes, so those setters must run before the rebuild. Whistle recall has two phases,
 * landing then grounded; while either is active, combat is cancelled and the targeting goals stay
 * off. Saved data restores these fields and infers the stage from several hints.
 */
package com.dralatia.fabledreddragon.entity;

import com.dralatia.fabledreddragon.entity.goal.DragonAdultWanderGoal;
import com.dralatia.fabledreddragon.entity.goal.DragonBabyFireGoal;
import com.dralatia.fabledreddragon.entity.goal.DragonFollowOwnerGoal;
import com.dralatia.fabledreddragon.entity.goal.DragonOrbitSitGoal;
import com.dralatia.fabledreddragon.entity.goal.DragonProtectOwnerGoal;
import com.dralatia.fabledreddragon.entity.goal.DragonRetaliateGoal;
import com.dralatia.fabledreddragon.entity.goal.DragonWhistleLandingGoal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.DragonFlightHistory;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Fabled dragon — shared baby/adult entity.
 *
 * <p>Baby: ground-bound. Adult (matures after {@link #AGE_TICKS_TO_ADULT} ticks):
 * flies, breathes fire, can be ridden when tamed.</p>
 */
public class FabledDragonEntity extends TamableAnimal implements PlayerRideableJumping {
    /**
     * Read through getModelScale by getDefaultDimensions, so these also set the hitbox size as
     * well as the drawn size.
     */
    public static final float BABY_MODEL_SCALE = 0.18f;
    public static final float ADULT_MODEL_SCALE = 0.8f;
    public static final int JUMP_CHARGE_TICKS = 20;
    public static final int MOUNTED_TAP_JUMP_SCALE = 18;

    /**
     * 20 * 60 * 30 = 36000 ticks of ageProgress, which is half an hour at 20 ticks per second
     * while the hatchling is not age-locked; chorus feeding by the owner adds 200 or 400 per
     * fruit.
     */
    private static final int AGE_TICKS_TO_ADULT = 20 * 60 * 30;
    /**
     * Each chorus fruit adds 1 and each popped chorus fruit adds 2, so taming takes 64 plain fruit
     * or 32 popped ones, or any mix that reaches 64.
     */
    private static final int TAME_CHORUS_NEEDED = 64;
    private static final int CHORUS_AGE_BOOST = 200;
    private static final int POPPED_AGE_BOOST = 400;
    /**
     * Ticks between breaths of an untamed adult at nearby creatures; this only counts down on
     * ticks when the adult is free to breathe.
     */
    private static final int ADULT_WILD_FIRE_INTERVAL = 600;
    /**
     * A breath lasts 18 ticks, deals its damage on tick 8 and then blocks another breath for 20
     * ticks and a mounted jump for 20 ticks.
     */
    private static final int FIRE_BREATH_TICKS = 18;
    private static final int FIRE_HIT_TICK = 8;
    private static final int FIRE_COOLDOWN_TICKS = 20;
    private static final int JUMP_COOLDOWN_TICKS = 20;
    /**
     * Mounted breath reach is interpolated by charge between these values, for example charge 0.5
     * gives 10 + 0.5 * 38 = 29 blocks.
     */
    private static final double MOUNTED_FIRE_RANGE_MIN = 10.0;
    private static final double MOUNTED_FIRE_RANGE_MAX = 48.0;
    private static final float MOUNTED_FIRE_DAMAGE_MIN = 4f;
    private static final float MOUNTED_FIRE_DAMAGE_MAX = 16f;
    /** Flat AoE radius for the fire breath. */
    private static final float FIRE_AOE_RADIUS = 8.5f;
    /**
     * Fixed damage of the single bite a swoop lands; a swoop ends after 90 of its own ticks
     * whether or not it bit.
     */
    private static final float SWOOP_BITE_DAMAGE = 28f;
    private static final int SWOOP_MAX_TICKS = 90;
    /**
     * Length of the forced climb set by growUp; while it runs, idle thrust stays off and
     * isBusyInCombat is true for the first 32 ticks.
     */
    private static final int TAKEOFF_TICKS = 40;
    /** Blocks above ground level for adult orbit-sit. */
    public static final int ORBIT_ALTITUDE = 50;
    /**
     * Replaces the 120 base health from createAttributes once the dragon is an adult; 0.5 below
     * this value is treated as already adult.
     */
    private static final double ADULT_MAX_HEALTH = 200.0;
    /** Min/max blocks the adult stays from owner when perched. */
    public static final double WHISTLE_LAND_MIN = 5.0;
    public static final double WHISTLE_LAND_MAX = 25.0;
    /** Ticks after which whistle landing is forced when within range of the owner. */
    private static final int WHISTLE_LAND_TIMEOUT_TICKS = 20 * 8;
    /**
     * Ticks without progress before the approach counts as stuck, and the earliest landing tick at
     * which a teleport may be tried.
     */
    private static final int WHISTLE_STUCK_TICKS = 50;
    private static final int WHISTLE_TELEPORT_MIN_TICKS = 40;

    /**
     * Synced so clients can draw color, sitting mode, breath animation, gold passivity and whistle
     * state; the server is the writer for all of them.
     */
    private static final EntityDataAccessor<Integer> DATA_COLOR =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_ORBIT_SIT =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Counts down by one per server tick from FIRE_BREATH_TICKS once a breath starts, so clients
     * see the breath even though fireBreathTicks itself is local.
     */
    private static final EntityDataAccessor<Integer> DATA_FIRE_ANIM =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> DATA_PASSIVE =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_WHISTLE_GROUNDED =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.BOOLEAN);
    /** Mid-recall: flying toward owner; must finish before walking perch. */
    private static final EntityDataAccessor<Boolean> DATA_WHISTLE_LANDING =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Defaults to adult and is the flag every stage check reads; the vanilla baby flag and age are
     * forced to follow it.
     */
    private static final EntityDataAccessor<Boolean> DATA_IS_ADULT =
            SynchedEntityData.defineId(FabledDragonEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Given one altitude and yaw per tick from tick(), with a small bob added in free flight.
     */
    public final DragonFlightHistory flightHistory = new DragonFlightHistory();

    /**
     * Ticks of growth; applyAdultStats and the save loader raise it to at least AGE_TICKS_TO_ADULT
     * so an adult never reads as half grown.
     */
    private int ageProgress;
    /**
     * Fruit points toward taming; kept after taming but no longer read once isTame is true.
     */
    private int tameProgress;
    /**
     * Wild-breath countdown; a separate counter from fireCooldown, which applies to every breath.
     */
    private int adultFireCooldown;
    private int fireCooldown;
    /**
     * -1 means no breath; otherwise counts 0..FIRE_BREATH_TICKS ticks into the current breath.
     */
    private int fireBreathTicks = -1;
    /**
     * Heading captured on the first tick of a ground sit and re-applied each tick so the sitting
     * dragon does not turn.
     */
    private float groundSitYaw;
    private boolean groundSitYawLocked;
    /**
     * Clamped breath strength in 0.15..1 that scales damage, burn time, blast radius and sound
     * pitch.
     */
    private float fireBreathPower;
    private Vec3 fireBreathEnd = Vec3.ZERO;
    /** The entity a wild breath is aimed at; it is not the mob target, so the blast is told of it. */
    private @Nullable LivingEntity wildFireTarget;
    private int jumpCooldown;
    /** Mount charge queued by onPlayerJump; consumed in tickRidden. */
    private float pendingMountedFireCharge = -1f;

    /**
     * flapTime grows by a wing speed each tick and its whole-number crossings play the flap sound;
     * oFlapTime keeps the prior value for interpolation.
     */
    private float oFlapTime;
    public float flapTime;

    /**
     * Set once, to the block where the dragon first becomes an adult, and saved; homeSet on load
     * also counts as proof of adulthood.
     */
    private BlockPos homePos = BlockPos.ZERO;
    private boolean homeSet;

    /**
     * Orbit anchor and current angle for orbit-sitting; the anchor sits ORBIT_ALTITUDE above the
     * surface where the owner gave the order.
     */
    private BlockPos orbitCenter = BlockPos.ZERO;
    private double orbitAngle;

    /**
     * Swoop state: swoopTicks above zero means a swoop is active, swoopHasBitten splits the dive
     * from the climb, and swoopExitDir is the horizontal unit heading used to climb out.
     */
    private int takeoffTicks;
    private int swoopTicks;
    private boolean swoopHasBitten;
    private double swoopCruiseY;
    private @Nullable LivingEntity swoopTarget;
    private Vec3 swoopExitDir = new Vec3(0, 0, 1);

    /**
     * Whistle landing state: the chosen perch, ticks spent landing, stuck tracking by best
     * distance and last position, and a fixed yaw to hold during the approach.
     */
    private @Nullable Vec3 whistleLandTarget;
    private int whistleLandTicks;
    private int whistleStuckTicks;
    private double whistleBestDist = Double.MAX_VALUE;
    private Vec3 whistleLastPos = Vec3.ZERO;
    private float whistleHoldYaw;
    private boolean whistleHoldYawSet;

    /**
     * setBabyDragon(false) sets the adult flag, dimensions, move control and, on the server,
     * flying navigation; persistence is set so the dragon is never despawned.
     */
    public FabledDragonEntity(EntityType<? extends FabledDragonEntity> type, Level level) {
        super(type, level);
        this.setTame(false, false);
        this.setPersistenceRequired();
        this.setBabyDragon(false);
        refreshMoveControl();
    }

    /**
     * MAX_HEALTH here is the baby value; adults get ADULT_MAX_HEALTH through applyAdultStats, and
     * FLYING_SPEED drives both ridden speed and flyToward.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 120.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FLYING_SPEED, 0.55)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 48.0)
                .add(Attributes.STEP_HEIGHT, 1.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_COLOR, DyeColor.RED.getId());
        builder.define(DATA_ORBIT_SIT, false);
        builder.define(DATA_FIRE_ANIM, 0);
        builder.define(DATA_PASSIVE, false);
        builder.define(DATA_WHISTLE_GROUNDED, false);
        builder.define(DATA_WHISTLE_LANDING, false);
        builder.define(DATA_IS_ADULT, true);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new DragonWhistleLandingGoal(this));
        // Vanilla sitting would pin the dragon during orbit-sit or a whistle flight, so it only
        // runs when neither is active.
        this.goalSelector.addGoal(2, new SitWhenOrderedToGoal(this) {
            @Override
            public boolean canUse() {
                return !isOrbitSitting() && !isWhistleLanding() && super.canUse();
            }
        });
        this.goalSelector.addGoal(3, new DragonOrbitSitGoal(this));
        this.goalSelector.addGoal(4, new DragonProtectOwnerGoal(this));
        this.goalSelector.addGoal(5, new DragonRetaliateGoal(this));
        this.goalSelector.addGoal(6, new DragonBabyFireGoal(this));
        this.goalSelector.addGoal(7, new DragonFollowOwnerGoal(this));
        this.goalSelector.addGoal(8, new DragonAdultWanderGoal(this));
        // Random strolling is only for hatchlings and for whistle-grounded dragons that stand at
        // least WHISTLE_LAND_MIN from the owner, for example a dragon 4 blocks away gets false
        // here because 16 < 25; flying adults never stroll through this goal.
        this.goalSelector.addGoal(9, new WaterAvoidingRandomStrollGoal(this, 0.9) {
            @Override
            public boolean canUse() {
                if (isWhistleLanding() || isOrderedToSit()) return false;
                if (isWhistleGrounded()) {
                    LivingEntity owner = getOwner();
                    if (owner != null && distanceToSqr(owner) < WHISTLE_LAND_MIN * WHISTLE_LAND_MIN) {
                        return false;
                    }
                    return super.canUse();
                }
                return isBabyDragon() && super.canUse();
            }
        });
        // Looking around would turn the head away from the yaw that tickGroundSitLock and
        // freezeWhistleFacing hold, so both look goals stop during a ground sit or a whistle
        // flight.
        this.goalSelector.addGoal(10, new LookAtPlayerGoal(this, Player.class, 12f) {
            @Override
            public boolean canUse() {
                return !isGroundSitting() && !isWhistleLanding() && super.canUse();
            }
            @Override
            public boolean canContinueToUse() {
                return !isGroundSitting() && !isWhistleLanding() && super.canContinueToUse();
            }
        });
        this.goalSelector.addGoal(11, new RandomLookAroundGoal(this) {
            @Override
            public boolean canUse() {
                return !isGroundSitting() && !isWhistleLanding() && super.canUse();
            }
            @Override
            public boolean canContinueToUse() {
                return !isGroundSitting() && !isWhistleLanding() && super.canContinueToUse();
            }
        });

        // Owner-defense targeting does not start during a ground sit and drops out during any
        // whistle phase, so a recalled dragon does not take new fights.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return !isGroundSitting() && !isWhistleRecalling() && super.canUse();
            }
            @Override
            public boolean canContinueToUse() {
                return !isWhistleRecalling() && super.canContinueToUse();
            }
        });
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this) {
            @Override
            public boolean canUse() {
                return !isGroundSitting() && !isWhistleRecalling() && super.canUse();
            }
            @Override
            public boolean canContinueToUse() {
                return !isWhistleRecalling() && super.canContinueToUse();
            }
        });
        // Retaliation also yields to a whistle recall; for untamed adults hurtServer sets the
        // target directly as well.
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this) {
            @Override
            public boolean canUse() {
                return !isWhistleRecalling() && super.canUse();
            }
            @Override
            public boolean canContinueToUse() {
                return !isWhistleRecalling() && super.canContinueToUse();
            }
        });
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        if (isBabyDragon() || isWhistleGrounded()) {
            GroundPathNavigation ground = new GroundPathNavigation(this, level);
            ground.setCanOpenDoors(false);
            return ground;
        }
        FlyingPathNavigation flying = new FlyingPathNavigation(this, level);
        flying.setCanOpenDoors(false);
        flying.setCanFloat(true);
        return flying;
    }

    /**
     * Must match createNavigation for the same flags: a walking controller with gravity, or a
     * flying controller with a 20-degree turn limit that hovers, with gravity off.
     */
    private void refreshMoveControl() {
        if (isBabyDragon() || isWhistleGrounded()) {
            this.moveControl = new MoveControl(this);
            this.setNoGravity(false);
        } else {
            this.moveControl = new FlyingMoveControl(this, 20, true);
            this.setNoGravity(true);
        }
    }

    /**
     * Navigation is only replaced on the server, where pathing runs.
     */
    private void refreshNavigation() {
        if (level().isClientSide()) return;
        this.navigation = createNavigation(level());
    }

    /**
     * True exactly when createNavigation would choose flying navigation.
     */
    protected boolean omnidirectionalAirMover() {
        return !isBabyDragon() && !isWhistleGrounded();
    }

    @Override
    public void tick() {
        super.tick();
        // Reasserted every tick so nothing clears the no-despawn flag.
        this.setPersistenceRequired();
        // Done before other steps on both sides so that the yaw recorded into flight history is
        // the frozen heading.
        if (isWhistleLanding()) {
            freezeWhistleFacing();
        }
        this.oFlapTime = flapTime;
        // A ground sit counts as ground pose even in mid-air, while an orbit sit keeps the flying
        // pose.
        boolean groundPose = isGroundPose()
                || (this.isInSittingPose() && !isOrbitSitting());
        boolean riding = this.isVehicle();
        // Wing speed per tick by pose, for example a free-flying adult at 0.1 crosses a whole
        // number every 10 ticks and flaps once, and a breath or swoop speeds that to 0.18.
        float wingSpeed;
        if (groundPose) {
            wingSpeed = this.isBreathingFire() ? 0.05f : 0.025f;
        } else if (riding) {
            wingSpeed = this.isBreathingFire() ? 0.14f : 0.08f;
        } else {
            wingSpeed = this.isBreathingFire() ? 0.18f : (this.isSwooping() ? 0.18f : 0.1f);
        }
        float prevFlapPhase = flapTime;
        flapTime += wingSpeed;
        // A flap sound plays only in flight and only when flapTime crosses an integer, so the
        // sound rate follows wing speed.
        if (!groundPose && Mth.floor(prevFlapPhase) != Mth.floor(flapTime)) {
            this.playSound(SoundEvents.ENDER_DRAGON_FLAP,
                    this.isBabyDragon() ? 0.5f : 1.05f,
                    0.9f + this.random.nextFloat() * 0.2f);
        }

        // Body yaw is used on the ground or when ridden because the rider sets it, while the
        // whistle flight uses its frozen heading.
        float historyYaw = isWhistleLanding()
                ? this.getYRot()
                : ((groundPose || riding) ? this.yBodyRot : this.getYRot());
        // In free flight the recorded altitude gets a bob of up to 0.35 blocks, repeating about
        // every 2π / 0.08 ≈ 79 ticks; the dragon's real position is unchanged.
        double alt = this.getY();
        if (!groundPose && !riding && !isWhistleLanding()) {
            alt += Math.sin(this.tickCount * 0.08) * 0.35;
        }
        flightHistory.record(alt, historyYaw);

        if (jumpCooldown > 0) jumpCooldown--;
        if (fireCooldown > 0) fireCooldown--;
        // During takeoff the server keeps upward speed at least 0.28 and slows horizontal speed by
        // 10 percent each tick, and every 8 ticks it aims 4 blocks ahead and 3 up; from 40 ticks
        // that happens at 32, 24, 16, 8 and 0.
        if (takeoffTicks > 0) {
            takeoffTicks--;
            if (!level().isClientSide() && !isBabyDragon()) {
                Vec3 vel = this.getDeltaMovement();
                if (vel.y < 0.25) {
                    this.setDeltaMovement(vel.x * 0.9, 0.28, vel.z * 0.9);
                }
                // Climb forward every 8 ticks with the default yaw step.
                if (takeoffTicks % 8 == 0) {
                    flyToward(getX() + getLookAngle().x * 4, getY() + 3.0, getZ() + getLookAngle().z * 4, 1.1);
                }
            }
        }

        // Runs on both sides so the client turns the dragon toward the breath; damage is dealt
        // only in the server branch.
        tickFireBreath();

        if (!level().isClientSide()) {
            // Age flags are fixed before aging so the vanilla baby state matches the adult flag
            // for the rest of the tick.
            reconcileAgeFlags();
            tickAging();
            tickEnsureAdultStats();
            tickPassifyFromGold();
            tickAdultWildFire();
            tickSwoop();
            tickWhistleRecall();
            tickGroundSitLock();
            tickKeepMoving();
            // A ridden dragon follows only the rider, so any path or target set by goals this tick
            // is dropped.
            if (this.isVehicle()) {
                this.getNavigation().stop();
                this.setTarget(null);
            }
        }
    }

    /**
     * Keeps the vanilla baby flag and age in line with {@link #DATA_IS_ADULT},
     * which is the source of truth for the dragon's stage.
     */
    private void reconcileAgeFlags() {
        boolean hatchling = isBabyDragon();
        if (this.isBaby() != hatchling) {
            this.setBaby(hatchling);
        }
        // Resetting the vanilla age every tick undoes any change the inherited age logic made, so
        // only ageProgress moves the dragon between stages.
        int expected = hatchling ? BABY_START_AGE : 0;
        if (this.getAge() != expected) {
            this.setAge(expected);
        }
    }

    /** Server-side: holds a ground-sitting dragon still and facing one way; fires back at its attacker. */
    private void tickGroundSitLock() {
        // Leaving the sit releases the lock so the next sit captures a fresh heading.
        if (!isGroundSitting()) {
            groundSitYawLocked = false;
            return;
        }
        this.getNavigation().stop();
        this.setDeltaMovement(Vec3.ZERO);
        if (!groundSitYawLocked) {
            groundSitYaw = this.getYRot();
            groundSitYawLocked = true;
        }
        // Only a target that is also the mob that last hurt the dragon gets fire; any other target
        // from goals is cleared so the sitter does not go hunting.
        LivingEntity attacker = this.getTarget();
        if (attacker != null && this.getLastHurtByMob() == attacker
                && canStartFireBreath()) {
            // A hatchling breathes at 0.55 and an adult at 0.75, for example 0.75 gives lerp(0.75,
            // 6, 20) = 16.5 damage.
            beginFireBreath(feetAim(attacker), isBabyDragon() ? 0.55f : 0.75f);
        } else if (attacker != null && this.getLastHurtByMob() != attacker) {
            this.setTarget(null);
        }
        // While breathing, faceFireTarget steers the yaw, and the lock takes that heading so the
        // dragon keeps facing the attacker afterward.
        if (isBreathingFire()) {
            groundSitYaw = this.getYRot();
            return;
        }
        this.setYRot(groundSitYaw);
        this.setYBodyRot(groundSitYaw);
        this.setYHeadRot(groundSitYaw);
        this.setXRot(0f);
    }

    /** Sit on the ground — never flies. Orbit-sit is separate. */
    public boolean isGroundSitting() {
        return isOrderedToSit() && !isOrbitSitting();
    }

    /** Server: ensure idle flight always has thrust when nothing else is driving movement. */
    private void tickKeepMoving() {
        // Idle thrust is for a free adult only; every listed state already drives or holds
        // movement itself.
        if (isBabyDragon() || isVehicle() || isOrderedToSit() || isWhistleLanding() || isSwooping() || isBreathingFire() || takeoffTicks > 0) {
            return;
        }
        if (isWhistleGrounded()) {
            // Landed on whistle — stays on the ground.
            return;
        }
        Vec3 vel = this.getDeltaMovement();
        double horiz = vel.horizontalDistanceSqr();
        // Below 0.012 squared, about 0.11 blocks per tick sideways, the dragon is pushed 0.22 to
        // 0.30 along its look with a small vertical wobble so it never hangs still in the air.
        if (horiz < 0.012) {
            Vec3 look = this.getLookAngle();
            double speed = 0.22 + this.random.nextDouble() * 0.08;
            this.setDeltaMovement(look.x * speed, vel.y + Math.sin(this.tickCount * 0.1) * 0.02, look.z * speed);
        }
    }

    /** Flight animation / camera pose only — not the same as nav flyability. */
    public boolean isGroundPose() {
        // Hatchlings and grounded dragons always use the ground pose; takeoff, swoop and whistle
        // flight always use flight, whatever the ground contact.
        if (isBabyDragon() || isWhistleGrounded()) return true;
        if (takeoffTicks > 0 || isSwooping() || isWhistleLanding()) return false;
        return this.onGround();
    }

    /**
     * Clears sitting and combat first so no goal or breath competes, then resets stuck tracking,
     * picks a perch, locks yaw toward it and sets the landing flag that tickWhistleRecall drives
     * each tick.
     */
    public void beginWhistleRecall(Player player) {
        setOrderedToSit(false);
        setOrbitSitting(false);
        setInSittingPose(false);
        cancelCombatForWhistle();
        takeoffTicks = 0;
        whistleLandTicks = 0;
        whistleStuckTicks = 0;
        whistleBestDist = Double.MAX_VALUE;
        whistleLastPos = this.position();
        setWhistleGrounded(false);
        whistleLandTarget = pickWhistleLandSpot(player);
        lockWhistleYawToward(whistleLandTarget);
        setWhistleLanding(true);
        // An adult gets fresh flying controls even if it was grounded, with eight times the path
        // node budget for long returns; a hatchling keeps walking with four times.
        if (!isBabyDragon()) {
            this.moveControl = new FlyingMoveControl(this, 20, true);
            this.setNoGravity(true);
            FlyingPathNavigation flying = new FlyingPathNavigation(this, level());
            flying.setCanOpenDoors(false);
            flying.setCanFloat(true);
            flying.setMaxVisitedNodesMultiplier(8.0f);
            this.navigation = flying;
        } else {
            this.getNavigation().setMaxVisitedNodesMultiplier(4.0f);
        }
        this.setTarget(null);
        if (whistleLandTarget != null) {
            startWhistlePath(whistleLandTarget);
        }
        this.playSound(SoundEvents.ENDER_DRAGON_FLAP, isBabyDragon() ? 0.4f : 0.9f, 1.1f);
    }

    public boolean isWhistleGrounded() {
        return this.entityData.get(DATA_WHISTLE_GROUNDED);
    }

    public boolean isWhistleLanding() {
        return this.entityData.get(DATA_WHISTLE_LANDING);
    }

    /**
     * True in either whistle phase; breath, swoop and the targeting goals all refuse while it
     * holds.
     */
    public boolean isWhistleRecalling() {
        return isWhistleLanding() || isWhistleGrounded();
    }

    private void setWhistleLanding(boolean landing) {
        this.entityData.set(DATA_WHISTLE_LANDING, landing);
    }

    private void lockWhistleYawToward(@Nullable Vec3 target) {
        if (target != null) {
            double dx = target.x - this.getX();
            double dz = target.z - this.getZ();
            // Only aims when the perch is more than 0.5 blocks away sideways (0.25 squared); yaw
            // is the atan2 angle minus 90 degrees, so a perch due +Z with dx = 0 and dz = 5 gives
            // 90 - 90 = 0.
            if (dx * dx + dz * dz > 0.25) {
                whistleHoldYaw = (float) Math.toDegrees(Mth.atan2(dz, dx)) - 90f;
                whistleHoldYawSet = true;
                freezeWhistleFacing();
                return;
            }
        }
        whistleHoldYaw = this.getYRot();
        whistleHoldYawSet = true;
        freezeWhistleFacing();
    }

    /** Server + client: freeze render pose so the dragon never spins to face movement. */
    private void freezeWhistleFacing() {
        // The previous-tick rotations are set too, so interpolation between ticks shows no turn.
        float yaw = whistleHoldYawSet ? whistleHoldYaw : this.getYRot();
        this.setYRot(yaw);
        this.setYHeadRot(yaw);
        this.setYBodyRot(yaw);
        this.yRotO = yaw;
        this.yBodyRotO = yaw;
        this.yHeadRotO = yaw;
    }

    /**
     * Ends a swoop, which also sets a fire cooldown of at least 15 ticks, and stops a breath in
     * progress; if the breath had not reached FIRE_HIT_TICK, no blast lands.
     */
    private void cancelCombatForWhistle() {
        finishSwoop();
        fireBreathTicks = -1;
        this.entityData.set(DATA_FIRE_ANIM, 0);
        this.setTarget(null);
    }

    private void setWhistleGrounded(boolean grounded) {
        this.entityData.set(DATA_WHISTLE_GROUNDED, grounded);
    }

    public void clearWhistleRecall() {
        // Counts both phases, because a landing adult already runs flying controls that must be
        // rebuilt from the cleared flags.
        boolean wasGrounded = isWhistleGrounded() || isWhistleLanding();
        setWhistleLanding(false);
        whistleLandTarget = null;
        whistleLandTicks = 0;
        whistleStuckTicks = 0;
        whistleBestDist = Double.MAX_VALUE;
        whistleHoldYawSet = false;
        setWhistleGrounded(false);
        // With both whistle flags now false, an adult gets flying controls again; a hatchling's
        // ground controls need no change.
        if (wasGrounded && !isBabyDragon()) {
            refreshMoveControl();
            refreshNavigation();
        }
    }

    /**
     * Keeps whistle state consistent: grounded, landing, or cleared.
     */
    private void tickWhistleRecall() {
        // Riding always ends a recall, and a recall also ends on orbit-sit or when the owner is
        // not a living player.
        if (!isWhistleRecalling() || isVehicle()) {
            if (isVehicle() && isWhistleRecalling()) {
                clearWhistleRecall();
            }
            return;
        }
        if (isOrbitSitting()) {
            clearWhistleRecall();
            return;
        }
        LivingEntity owner = this.getOwner();
        if (!(owner instanceof Player player) || !player.isAlive()) {
            clearWhistleRecall();
            return;
        }
        // The landing phase owns movement; the grounded phase below either holds still when
        // ordered to sit or keeps its distance from the owner.
        if (isWhistleLanding()) {
            this.setTarget(null);
            tickWhistleApproach(player);
            return;
        }
        if (isOrderedToSit()) {
            this.getNavigation().stop();
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }
        keepWhistleGrounded(player);
    }

    /** Fly to perch, with stuck recovery and a teleport fallback. */
    private void tickWhistleApproach(Player player) {
        // Sitting during the flight cancels the recall and stops the dragon where it is.
        if (isOrderedToSit()) {
            clearWhistleRecall();
            getNavigation().stop();
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // whistleLandTicks drives repath timing, the teleport delay and the landing timeout.
        whistleLandTicks++;
        ensureWhistleLandTarget(player);
        Vec3 land = whistleLandTarget;
        if (land == null) {
            land = pickWhistleLandSpot(player);
            whistleLandTarget = land;
        }

        var nav = this.getNavigation();
        if (shouldRepathWhistle(land)) {
            startWhistlePath(land);
        }
        followWhistlePath(land);

        // Progress means moving more than 0.25 blocks this tick or beating the best distance by
        // more than 0.75, for example best 20 and now 19.1 gives 19.85 < 20, a new best; otherwise
        // the stuck counter grows.
        double dist = this.position().distanceTo(land);
        double moved = this.position().distanceTo(whistleLastPos);
        whistleLastPos = this.position();
        if (moved > 0.25 || dist + 0.75 < whistleBestDist) {
            if (dist + 0.75 < whistleBestDist) {
                whistleBestDist = dist;
            }
            whistleStuckTicks = 0;
        } else {
            whistleStuckTicks++;
        }

        // Teleport only after 40 landing ticks, and only if stuck for 50 ticks, or navigation
        // reports stuck, or more than 48 blocks away with no active path.
        boolean stuck = whistleStuckTicks >= WHISTLE_STUCK_TICKS || nav.isStuck();
        boolean farAndNoPath = dist > 48.0 && (nav.getPath() == null || nav.isDone());
        if ((stuck || farAndNoPath) && whistleLandTicks >= WHISTLE_TELEPORT_MIN_TICKS) {
            if (tryWhistleTeleport(land)) {
                // A ring teleport can move the perch, so tracking restarts from the new position
                // and distance.
                land = whistleLandTarget != null ? whistleLandTarget : land;
                whistleStuckTicks = 0;
                whistleBestDist = this.position().distanceTo(land);
                whistleLastPos = this.position();
            }
        }

        // The surface is found under the dragon using its own height as the search start.
        double horizToPlayer = horizontalDistanceTo(player.position());
        int ty = findSurfaceY(Mth.floor(this.getX()), Mth.floor(this.getZ()), Mth.floor(this.getY()));
        // Landing ends normally once the dragon is in range and low enough, or after 160 ticks if
        // it is within 25 blocks sideways of the owner.
        if (canFinishWhistleLanding(player, ty)
                || (whistleLandTicks >= WHISTLE_LAND_TIMEOUT_TICKS && horizToPlayer <= WHISTLE_LAND_MAX)) {
            finishWhistleLanding(player, ty);
        }
    }

    private boolean shouldRepathWhistle(Vec3 land) {
        var nav = getNavigation();
        Path path = nav.getPath();
        // Without a live path it retries on the first tick and then every 10 ticks; with one it
        // checks every 25 ticks whether the path ends more than 4 blocks (16 squared) from the
        // perch.
        if (path == null || nav.isDone() || nav.isStuck()) {
            return whistleLandTicks <= 1 || whistleLandTicks % 10 == 0;
        }
        if (whistleLandTicks % 25 != 0) {
            return false;
        }
        BlockPos end = path.getTarget();
        return end.distToCenterSqr(land.x, land.y, land.z) > 16.0;
    }

    /**
     * Tries four routes in order until one starts: straight to the perch, to a cruise height above
     * it of at least 20 over the perch and 6 over the dragon, then the same two with a 5-block
     * reach allowance.
     */
    private boolean startWhistlePath(Vec3 land) {
        var nav = getNavigation();
        nav.setMaxVisitedNodesMultiplier(isBabyDragon() ? 4.0f : 8.0f);
        double speed = isBabyDragon() ? 1.15 : 1.4;
        if (nav.moveTo(land.x, land.y, land.z, speed)) {
            return true;
        }
        double cruiseY = Math.max(land.y + 20.0, this.getY() + 6.0);
        if (nav.moveTo(land.x, cruiseY, land.z, speed)) {
            return true;
        }
        Path path = nav.createPath(land.x, land.y, land.z, 5);
        if (path != null && nav.moveTo(path, speed)) {
            return true;
        }
        Path overhead = nav.createPath(land.x, cruiseY, land.z, 5);
        return overhead != null && nav.moveTo(overhead, speed);
    }

    /** Steers toward the next path node, or climbs forward when there is no path. */
    private void followWhistlePath(Vec3 land) {
        // A hatchling just re-issues a walking path each tick; an adult steers by hand along the
        // path.
        if (isBabyDragon()) {
            getNavigation().moveTo(land.x, land.y, land.z, 1.15);
            return;
        }
        Path path = getNavigation().getPath();
        Vec3 steer;
        // Without a path the adult climbs: it aims 8 blocks up and 2.5 ahead at a slower 1.05
        // until a path exists.
        if (path != null && !path.isDone()) {
            steer = path.getNextEntityPos(this);
        } else {
            Vec3 look = this.getLookAngle();
            steer = new Vec3(this.getX() + look.x * 2.5, this.getY() + 8.0, this.getZ() + look.z * 2.5);
        }
        double speed = (path != null && !path.isDone()) ? 1.45 : 1.05;
        // A yaw step of 0 stops flyToward from turning, and the freeze then holds the locked
        // heading while flying.
        flyToward(steer.x, steer.y, steer.z, speed, 0f);
        freezeWhistleFacing();
    }

    private boolean tryWhistleTeleport(Vec3 base) {
        // First the perch and up to 3 blocks above it, then 8 spots at 45-degree steps on a
        // 4-block ring, each placed one block above the surface found from 6 above the perch.
        for (Vec3 attempt : new Vec3[] {
                base,
                base.add(0, 1, 0),
                base.add(0, 2, 0),
                base.add(0, 3, 0),
        }) {
            if (teleportIfSpace(attempt)) {
                return true;
            }
        }
        for (int i = 0; i < 8; i++) {
            double ang = i * (Math.PI / 4.0);
            double x = base.x + Math.cos(ang) * 4.0;
            double z = base.z + Math.sin(ang) * 4.0;
            int ty = findSurfaceY(Mth.floor(x), Mth.floor(z), Mth.floor(base.y + 6.0));
            Vec3 spot = new Vec3(x, ty + 1.0, z);
            if (teleportIfSpace(spot)) {
                // A ring spot becomes the new perch so the finish check measures from where the
                // dragon now stands.
                whistleLandTarget = spot;
                return true;
            }
        }
        return false;
    }

    private boolean teleportIfSpace(Vec3 pos) {
        if (!hasLandingSpaceAt(pos)) {
            return false;
        }
        this.teleportTo(pos.x, pos.y, pos.z);
        this.setDeltaMovement(Vec3.ZERO);
        this.getNavigation().stop();
        return true;
    }

    private boolean hasLandingSpaceAt(Vec3 pos) {
        // The current box is moved to the spot and shrunk by 0.08 so that just touching a floor or
        // wall is not a collision.
        var box = getBoundingBox().move(pos.x - this.getX(), pos.y - this.getY(), pos.z - this.getZ()).deflate(0.08);
        if (!level().noCollision(this, box)) {
            return false;
        }
        return !level().collidesWithSuffocatingBlock(this, box);
    }

    private void keepWhistleGrounded(Player player) {
        double horizDist = horizontalDistanceTo(player.position());
        // An airborne adult sinks: sideways speed drops by 40 percent, fall speed is at least 0.2,
        // and above 3 blocks over the surface it is also moved down 0.35 per tick but not below
        // one block over it, for example Y 70 over ground 60 becomes 69.65.
        if (!this.onGround() && !isBabyDragon()) {
            int ty = findSurfaceY(Mth.floor(this.getX()), Mth.floor(this.getZ()), Mth.floor(this.getY()));
            this.setDeltaMovement(this.getDeltaMovement().x * 0.6, Math.min(this.getDeltaMovement().y, -0.2),
                    this.getDeltaMovement().z * 0.6);
            if (this.getY() > ty + 3.0) {
                this.setPos(this.getX(), Math.max(this.getY() - 0.35, ty + 1.0), this.getZ());
            }
            return;
        }
        // Too close to the owner it walks to the perch at 0.9 speed; between 5 and 7 blocks it
        // stops any path so it settles there.
        if (horizDist < WHISTLE_LAND_MIN) {
            ensureWhistleLandTarget(player);
            Vec3 land = whistleLandTarget;
            if (land != null) {
                getNavigation().moveTo(land.x, land.y, land.z, 0.9);
            }
        } else if (horizDist <= WHISTLE_LAND_MAX && this.getNavigation().isInProgress()
                && horizDist < WHISTLE_LAND_MIN + 2.0) {
            this.getNavigation().stop();
        }
    }

    private boolean canFinishWhistleLanding(Player player, int ty) {
        double horizDist = horizontalDistanceTo(player.position());
        // The dragon may only finish in the 5..25 block band beside the owner and on the ground or
        // within 4 blocks above the surface.
        if (horizDist > WHISTLE_LAND_MAX || horizDist < WHISTLE_LAND_MIN) {
            return false;
        }
        if (!this.onGround() && this.getY() > ty + 4.0) {
            return false;
        }
        return canPathfindWithinOwnerRange(player);
    }

    private boolean canPathfindWithinOwnerRange(LivingEntity owner) {
        double horizDist = horizontalDistanceTo(owner.position());
        if (horizDist <= WHISTLE_LAND_MAX && this.onGround()) {
            return true;
        }
        // A flying adult's own navigation would give air routes, so the check uses a new ground
        // navigator that is not installed.
        var nav = isBabyDragon() || this.onGround() ? getNavigation() : createGroundPathProbe();
        Path path = nav.createPath(owner, Mth.ceil(WHISTLE_LAND_MAX));
        // Any path with nodes counts, as does one that reaches or ends within 26 blocks of the
        // owner.
        if (path != null && (path.canReach() || path.getDistToTarget() <= WHISTLE_LAND_MAX + 1.0 || path.getNodeCount() > 0)) {
            return true;
        }
        // Without a usable path, fall back to horizontal distance.
        return horizDist <= WHISTLE_LAND_MAX;
    }

    private GroundPathNavigation createGroundPathProbe() {
        GroundPathNavigation ground = new GroundPathNavigation(this, level());
        ground.setCanOpenDoors(false);
        return ground;
    }

    /**
     * Inside the minimum distance the dragon is moved to the perch; otherwise it is set one block
     * above the surface under it, and never below one above the world floor.
     */
    private void finishWhistleLanding(Player player, int ty) {
        double horizDist = horizontalDistanceTo(player.position());
        if (horizDist < WHISTLE_LAND_MIN) {
            ensureWhistleLandTarget(player);
            Vec3 land = whistleLandTarget;
            if (land != null) {
                this.setPos(land.x, land.y, land.z);
            }
        } else {
            double y = Math.max(ty + 1.0, level().getMinY() + 1);
            this.setPos(this.getX(), y, this.getZ());
        }
        this.setDeltaMovement(Vec3.ZERO);
        // The grounded flag must be set before the refresh so the rebuild installs walking
        // controls.
        setWhistleLanding(false);
        setWhistleGrounded(true);
        refreshMoveControl();
        refreshNavigation();
        this.getNavigation().stop();
    }

    private void ensureWhistleLandTarget(LivingEntity owner) {
        Vec3 previous = whistleLandTarget;
        // A new perch is picked when there is none, when the dragon is more than 80 blocks
        // sideways from it, or when the owner has moved so the perch falls outside the 5..25 band;
        // the owner point uses the perch's own Y so the band is horizontal.
        if (whistleLandTarget == null || horizontalDistanceTo(whistleLandTarget) > 80.0) {
            whistleLandTarget = pickWhistleLandSpot(owner);
            onWhistleLandTargetChanged(previous);
            return;
        }
        double toOwner = whistleLandTarget.distanceTo(new Vec3(owner.getX(), whistleLandTarget.y, owner.getZ()));
        if (toOwner < WHISTLE_LAND_MIN || toOwner > WHISTLE_LAND_MAX) {
            whistleLandTarget = pickWhistleLandSpot(owner);
            onWhistleLandTargetChanged(previous);
        }
    }

    private void onWhistleLandTargetChanged(@Nullable Vec3 previous) {
        // A new perch within 1 block of the old one keeps progress; otherwise stuck tracking
        // restarts and the yaw lock is released, so freezing uses the current yaw.
        if (previous != null && whistleLandTarget != null && previous.distanceToSqr(whistleLandTarget) < 1.0) {
            return;
        }
        whistleStuckTicks = 0;
        whistleBestDist = Double.MAX_VALUE;
        whistleLastPos = this.position();
        whistleHoldYawSet = false;
    }

    /**
     * Pick an open perch 6–24 blocks from the owner. The returned Y is the
     * standing position (top of the solid block) so the dragon doesn't try to
     * plant inside the floor.
     */
    private Vec3 pickWhistleLandSpot(LivingEntity owner) {
        // The first direction points from the owner toward the dragon, so nearer spots on its side
        // are tried first; with the dragon on top of the owner the direction is random.
        double odx = this.getX() - owner.getX();
        double odz = this.getZ() - owner.getZ();
        double dist = Math.sqrt(odx * odx + odz * odz);
        double baseAngle = dist < 0.25
                ? this.random.nextDouble() * Math.PI * 2.0
                : Math.atan2(odz, odx);
        // 7 radii times 8 directions gives 56 candidates, tried from middle distances outward; the
        // search for each surface starts 6 blocks above the owner.
        double[] radii = {12.0, 16.0, 8.0, 20.0, 10.0, 24.0, 6.0};
        int refY = Mth.floor(owner.getY() + 6.0);
        for (double r : radii) {
            for (int i = 0; i < 8; i++) {
                double ang = baseAngle + i * (Math.PI / 4.0);
                double cx = owner.getX() + Math.cos(ang) * r;
                double cz = owner.getZ() + Math.sin(ang) * r;
                int ty = findSurfaceY(Mth.floor(cx), Mth.floor(cz), refY);
                if (isWhistleStandable(Mth.floor(cx), ty, Mth.floor(cz))) {
                    return new Vec3(Mth.floor(cx) + 0.5, ty + 1.0, Mth.floor(cz) + 0.5);
                }
            }
        }
        // If no spot passes, it falls back to 12 blocks out in the first direction, on the
        // surface, with no space check and no centering.
        double cx = owner.getX() + Math.cos(baseAngle) * 12.0;
        double cz = owner.getZ() + Math.sin(baseAngle) * 12.0;
        int ty = findSurfaceY(Mth.floor(cx), Mth.floor(cz), refY);
        return new Vec3(cx, ty + 1.0, cz);
    }

    private boolean isWhistleStandable(int x, int ty, int z) {
        // The standing block must be solid-ish (not air) with two air blocks above it and room for
        // the full hitbox.
        BlockPos feet = new BlockPos(x, ty, z);
        if (level().getBlockState(feet).isAir()) return false;
        if (!level().getBlockState(feet.above()).isAir()) return false;
        if (!level().getBlockState(feet.above(2)).isAir()) return false;
        return hasLandingSpaceAt(new Vec3(x + 0.5, ty + 1.0, z + 0.5));
    }

    private double horizontalDistanceTo(Vec3 other) {
        double dx = this.getX() - other.x;
        double dz = this.getZ() - other.z;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * isAgeLocked comes from the inherited age logic; a locked hatchling stays a hatchling while
     * its progress is held.
     */
    private void tickAging() {
        if (!isBabyDragon() || isAgeLocked()) return;
        ageProgress++;
        if (ageProgress >= AGE_TICKS_TO_ADULT) {
            growUp();
        }
    }

    /**
     * Clears sitting, target and path, makes the dragon an adult with full health, then forces a
     * 40-tick climb: up 3 blocks at once, 0.55 upward speed and 0.35 forward.
     */
    private void growUp() {
        setOrderedToSit(false);
        setOrbitSitting(false);
        setInSittingPose(false);
        this.setTarget(null);
        this.getNavigation().stop();
        applyAdultStats(true);
        takeoffTicks = TAKEOFF_TICKS;
        this.setPos(this.getX(), this.getY() + 3.0, this.getZ());
        this.setDeltaMovement(this.getLookAngle().x * 0.35, 0.55, this.getLookAngle().z * 0.35);
        // Shifts the wing phase by half a flap.
        this.flapTime += 0.5f;

        if (level() instanceof ServerLevel server) {
            server.sendParticles(ParticleTypes.HAPPY_VILLAGER,
                    this.getX(), this.getY() + 1.0, this.getZ(), 24, 0.6, 0.6, 0.6, 0.05);
            server.sendParticles(ParticleTypes.FLAME,
                    this.getX(), this.getY() + 1.0, this.getZ(), 18, 0.5, 0.5, 0.5, 0.02);
        }
        this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 1.05f, 0.85f);
        this.playSound(SoundEvents.ENDER_DRAGON_FLAP, 1.05f, 0.9f);
    }

    private void applyAdultStats(boolean heal) {
        // setBabyDragon(false) also installs flying controls, so the lift in growUp runs without
        // gravity.
        this.setBabyDragon(false);
        this.ageProgress = Math.max(this.ageProgress, AGE_TICKS_TO_ADULT);
        if (!this.homeSet) {
            this.homePos = this.blockPosition();
            this.homeSet = true;
        }
        if (this.getAttribute(Attributes.MAX_HEALTH) != null) {
            float oldMax = this.getMaxHealth();
            this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(ADULT_MAX_HEALTH);
            // Heals when asked, or when health was within 0.5 of the old maximum, for example
            // 119.6 of 120 becomes 200.
            if (heal || this.getHealth() >= oldMax - 0.5f) {
                this.setHealth(this.getMaxHealth());
            }
        }
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, @Nullable SpawnGroupData spawnData) {
        spawnData = super.finalizeSpawn(level, difficulty, reason, spawnData);
        // Only a breeding spawn starts as a hatchling; every other spawn reason gets the full
        // adult stats at once.
        if (reason == EntitySpawnReason.BREEDING) {
            this.setBabyDragon(true);
        } else {
            applyAdultStats(true);
        }
        return spawnData;
    }

    /** Restores the home position and adult max health on adults that lack them. */
    private void tickEnsureAdultStats() {
        // Any adult whose base health is below 199.5 is brought back to adult stats and healed.
        if (isBabyDragon()) return;
        if (!homeSet) {
            this.homePos = this.blockPosition();
            this.homeSet = true;
        }
        if (this.getAttribute(Attributes.MAX_HEALTH) != null
                && this.getAttribute(Attributes.MAX_HEALTH).getBaseValue() < ADULT_MAX_HEALTH - 0.5) {
            applyAdultStats(true);
        }
    }

    private void tickPassifyFromGold() {
        // Tamed dragons and hatchlings are never passive; for others the flag is recomputed every
        // tick from any player within 16 blocks holding a gold block in either hand.
        if (this.isTame() || isBabyDragon()) {
            this.entityData.set(DATA_PASSIVE, false);
            return;
        }
        boolean passive = false;
        AABB box = this.getBoundingBox().inflate(16.0);
        for (Player player : level().getEntitiesOfClass(Player.class, box)) {
            if (player.getMainHandItem().is(Blocks.GOLD_BLOCK.asItem())
                    || player.getOffhandItem().is(Blocks.GOLD_BLOCK.asItem())) {
                passive = true;
                break;
            }
        }
        this.entityData.set(DATA_PASSIVE, passive);
    }

    private void tickAdultWildFire() {
        // Only an untamed, free, non-passive adult with no target breathes at nearby creatures,
        // and the countdown pauses on ticks when any of these fail.
        if (isBabyDragon() || this.isTame() || isOrderedToSit() || isVehicle()) return;
        if (this.isPassive()) return;
        if (this.getTarget() != null) return;
        if (adultFireCooldown > 0) {
            adultFireCooldown--;
            return;
        }
        LivingEntity near = findNearbyThreat(12.0);
        if (near == null) return;
        beginFireBreath(feetAim(near), 0.65f);
        // fireBreathTicks is 0 only if the breath really started, so a refused breath does not
        // record a target; the 600-tick wait is set either way.
        if (fireBreathTicks == 0) wildFireTarget = near;
        adultFireCooldown = ADULT_WILD_FIRE_INTERVAL;
    }

    private @Nullable LivingEntity findNearbyThreat(double range) {
        AABB box = this.getBoundingBox().inflate(range);
        LivingEntity best = null;
        // The box is square, so entities in its corners are dropped by the strict distance check,
        // and the nearest one wins.
        double bestDist = range * range;
        for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, box,
                this::canWildFireAt)) {
            double d = this.distanceToSqr(entity);
            if (d < bestDist) {
                bestDist = d;
                best = entity;
            }
        }
        return best;
    }

    private boolean canWildFireAt(LivingEntity entity) {
        // Every living creature counts, not just hostile ones, except the owner and players
        // holding a gold block.
        if (entity == this || !entity.isAlive() || entity.isSpectator()) return false;
        if (entity instanceof Player player) {
            if (this.isOwnedBy(player) || this.isNeverHostileTo(player)) return false;
            if (player.getMainHandItem().is(Blocks.GOLD_BLOCK.asItem())
                    || player.getOffhandItem().is(Blocks.GOLD_BLOCK.asItem())) {
                return false;
            }
        }
        return true;
    }

    public boolean isNeverHostileTo(Player player) {
        return this.isOwnedBy(player);
    }

    /** Starts the breath animation; the AoE lands on {@link #FIRE_HIT_TICK}. */
    public void beginFireBreath(Vec3 end, float power) {
        // Refused while a breath runs, during cooldown, during a swoop or during any whistle
        // phase.
        if (fireBreathTicks >= 0 || fireCooldown > 0 || isSwooping() || isWhistleRecalling()) return;
        fireBreathPower = Mth.clamp(power, 0.15f, 1.0f);
        fireBreathEnd = end;
        fireBreathTicks = 0;
        // Tells clients how long to show the breath; the server counts it down in tickFireBreath.
        this.entityData.set(DATA_FIRE_ANIM, FIRE_BREATH_TICKS);
        this.playSound(SoundEvents.ENDER_DRAGON_SHOOT, 0.9f, 0.85f + fireBreathPower * 0.2f);
        this.getNavigation().stop();
        faceFireTarget(end);
    }

    /** Aim point just above the target's feet. */
    public Vec3 feetAim(LivingEntity target) {
        return target.position().add(0, 0.05, 0);
    }

    public boolean isBusyInCombat() {
        // takeoffTicks > 8 counts only the first 32 ticks of a 40-tick takeoff.
        return fireBreathTicks >= 0 || isSwooping() || takeoffTicks > 8;
    }

    public boolean isSwooping() {
        return swoopTicks > 0;
    }

    public boolean canStartSwoop() {
        return !isBabyDragon() && !isVehicle() && !isWhistleRecalling() && swoopTicks <= 0
                && fireBreathTicks < 0 && takeoffTicks <= 0;
    }

    public void beginSwoop(LivingEntity target) {
        if (!canStartSwoop() || target == null || !target.isAlive()) return;
        swoopTarget = target;
        // The climb after the bite aims at least 10 blocks above the target.
        swoopCruiseY = Math.max(this.getY(), target.getY() + 10.0);
        // Starting at 1 marks the swoop active; tickSwoop advances it each server tick.
        swoopTicks = 1;
        swoopHasBitten = false;
        Vec3 toTarget = target.position().subtract(this.position());
        if (toTarget.horizontalDistanceSqr() > 1.0e-4) {
            swoopExitDir = new Vec3(toTarget.x, 0, toTarget.z).normalize();
        } else {
            Vec3 look = this.getLookAngle();
            swoopExitDir = new Vec3(look.x, 0, look.z).normalize();
        }
        this.getNavigation().stop();
        this.setTarget(target);
        this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 1.05f, 0.8f + this.random.nextFloat() * 0.2f);
    }

    private void tickSwoop() {
        if (swoopTicks <= 0) return;
        // Riding or a whistle recall ends a swoop at once.
        if (isWhistleRecalling() || isVehicle()) {
            finishSwoop();
            return;
        }
        swoopTicks++;
        LivingEntity target = swoopTarget;
        if (target == null || !target.isAlive() || swoopTicks > SWOOP_MAX_TICKS) {
            finishSwoop();
            return;
        }
        // During the dive the dragon aims at about a third of the target's height with a 25-degree
        // turn step and bites once within 2.5 blocks.
        if (!swoopHasBitten) {
            this.getLookControl().setLookAt(target, 50f, 50f);
            flyToward(target.getX(), target.getY() + target.getBbHeight() * 0.35,
                    target.getZ(), 1.85, 25f);
            Vec3 chase = target.position().subtract(this.position());
            if (chase.horizontalDistanceSqr() > 1.0e-4) {
                swoopExitDir = new Vec3(chase.x, 0, chase.z).normalize();
            }
            if (this.distanceToSqr(target) < 2.5 * 2.5) {
                doSwoopBite(target);
            }
        } else {
            double x = this.getX() + swoopExitDir.x * 14.0;
            double z = this.getZ() + swoopExitDir.z * 14.0;
            flyToward(x, swoopCruiseY, z, 1.55, 18f);
            float snap = (float) Math.toDegrees(Mth.atan2(swoopExitDir.z, swoopExitDir.x)) - 90f;
            this.setYRot(snap);
            this.setYBodyRot(snap);
            this.setYHeadRot(snap);
            if (Math.abs(this.getY() - swoopCruiseY) < 2.0 || swoopTicks > SWOOP_MAX_TICKS - 5) {
                finishSwoop();
            }
        }
    }

    private void doSwoopBite(LivingEntity target) {
        swoopHasBitten = true;
        Vec3 toTarget = target.position().subtract(this.position());
        if (toTarget.horizontalDistanceSqr() > 1.0e-4) {
            swoopExitDir = new Vec3(toTarget.x, 0, toTarget.z).normalize();
        }
        if (level() instanceof ServerLevel server) {
            // Bite damage is a fixed 28 as a mob attack, not the ATTACK_DAMAGE attribute.
            target.hurtServer(server, this.damageSources().mobAttack(this), SWOOP_BITE_DAMAGE);
            server.sendParticles(ParticleTypes.CRIT,
                    target.getX(), target.getY() + target.getBbHeight() * 0.5, target.getZ(),
                    16, 0.35, 0.35, 0.35, 0.15);
            server.sendParticles(ParticleTypes.FLAME,
                    target.getX(), target.getY() + 0.4, target.getZ(), 10, 0.25, 0.2, 0.25, 0.02);
        }
        this.playSound(SoundEvents.ENDER_DRAGON_GROWL, 0.9f, 1.15f);
        // The launch of 1.05 sideways and 0.55 up carries the dragon away from the target before
        // the climb phase steers.
        this.setDeltaMovement(swoopExitDir.x * 1.05, 0.55, swoopExitDir.z * 1.05);
        float snap = (float) Math.toDegrees(Mth.atan2(swoopExitDir.z, swoopExitDir.x)) - 90f;
        this.setYRot(snap);
        this.setYBodyRot(snap);
        this.setYHeadRot(snap);
    }

    private void finishSwoop() {
        swoopTicks = 0;
        swoopHasBitten = false;
        swoopTarget = null;
        // Keeps the breath from firing for at least 15 ticks after a swoop.
        fireCooldown = Math.max(fireCooldown, 15);
    }

    private void tickFireBreath() {
        boolean client = level().isClientSide();
        if (!client) {
            // Only the server counts down the synced animation value.
            int anim = this.entityData.get(DATA_FIRE_ANIM);
            if (anim > 0) this.entityData.set(DATA_FIRE_ANIM, anim - 1);
        }
        if (fireBreathTicks < 0) return;
        // Breath ticks run 1..18; the blast fires on tick 8 and the end resets cooldowns on tick
        // 18.
        fireBreathTicks++;
        faceFireTarget(fireBreathEnd);
        if (!client) {
            this.getLookControl().setLookAt(fireBreathEnd.x, fireBreathEnd.y, fireBreathEnd.z);
            if (fireBreathTicks == FIRE_HIT_TICK && level() instanceof ServerLevel server) {
                fireBreathBlast(server, fireBreathEnd, fireBreathPower);
            }
        }
        if (fireBreathTicks >= FIRE_BREATH_TICKS) {
            fireBreathTicks = -1;
            wildFireTarget = null;
            fireCooldown = FIRE_COOLDOWN_TICKS;
            jumpCooldown = JUMP_COOLDOWN_TICKS;
            // A client that ran its own breath clears its local animation value too.
            if (client && this.entityData.get(DATA_FIRE_ANIM) > 0) {
                this.entityData.set(DATA_FIRE_ANIM, 0);
            }
        }
    }

    private void faceFireTarget(Vec3 end) {
        Vec3 from = this.position().add(0, this.getBbHeight() * 0.5, 0);
        double dx = end.x - from.x;
        double dy = end.y - from.y;
        double dz = end.z - from.z;
        float yaw = (float) Math.toDegrees(Mth.atan2(dz, dx)) - 90f;
        // Pitch comes from the height difference over the flat distance, taken from mid-body, and
        // is clamped to 45 degrees up or down.
        float pitch = (float) -Math.toDegrees(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        this.setYRot(yaw);
        this.setYBodyRot(yaw);
        this.setYHeadRot(yaw);
        this.setXRot(Mth.clamp(pitch, -45f, 45f));
    }

    public boolean canStartFireBreath() {
        return fireBreathTicks < 0 && fireCooldown <= 0 && !isSwooping() && !isWhistleRecalling();
    }

    /** Breath impact: particle stream, AoE damage with ignite, and ground fire. */
    private void fireBreathBlast(ServerLevel level, Vec3 end, float power) {
        Vec3 start = mouthPos();
        Vec3 delta = end.subtract(start);
        double dist = Math.max(0.5, delta.length());
        Vec3 dir = delta.normalize();
        // The stream has floor(dist) + 4 steps with a particle point at each inner step, for
        // example 10 blocks gives 14 steps and 13 points about 0.71 apart.
        int steps = Mth.floor(dist) + 4;
        for (int i = 1; i < steps; i++) {
            Vec3 p = start.add(dir.scale(i * (dist / steps)));
            level.sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, 3, 0.08, 0.08, 0.08, 0.01);
            level.sendParticles(ParticleTypes.SMOKE, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
        }

        // Radius grows with power, for example 8.5 * (0.85 + 0.4) = 10.6 blocks at full power and
        // 8.5 * 0.91 = 7.7 at the 0.15 minimum.
        float radius = FIRE_AOE_RADIUS * (0.85f + power * 0.4f);
        // 110 random points are drawn in the square and those outside the circle are skipped, so
        // the flames fill a disc.
        for (int i = 0; i < 110; i++) {
            double ox = (this.random.nextDouble() - 0.5) * radius * 2.0;
            double oz = (this.random.nextDouble() - 0.5) * radius * 2.0;
            if (ox * ox + oz * oz > radius * radius) continue;
            level.sendParticles(ParticleTypes.FLAME,
                    end.x + ox, end.y + 0.2, end.z + oz, 2, 0.08, 0.2, 0.08, 0.015);
            if (i % 2 == 0) {
                level.sendParticles(ParticleTypes.SMOKE,
                        end.x + ox, end.y + 0.35, end.z + oz, 1, 0.05, 0.12, 0.05, 0.01);
            }
            if (i % 4 == 0) {
                level.sendParticles(ParticleTypes.LAVA,
                        end.x + ox, end.y + 0.05, end.z + oz, 1, 0.03, 0.03, 0.03, 0.0);
            }
        }

        // For example power 0.65 gives 6 + 0.65 * 14 = 15.1 damage and ceil(4 + 0.65 * 6) = 8
        // seconds of burning.
        float damage = Mth.lerp(power, 6f, 20f);
        int fireSeconds = Mth.ceil(Mth.lerp(power, 4f, 10f));
        // The box reaches 2.8 blocks up and down; the disc check then uses each entity's own
        // height, so only sideways distance counts.
        AABB aabb = new AABB(end, end).inflate(radius, 2.8, radius);
        for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, aabb, this::canFireAoeHit)) {
            if (living.distanceToSqr(end.x, living.getY(), end.z) > radius * radius) continue;
            // Burning is applied only when the hit actually deals damage.
            if (living.hurtServer(level, this.damageSources().mobAttack(this), damage)) {
                living.igniteForSeconds(fireSeconds);
            }
        }

        // Offsets here span only half the radius each way, so fire lands near the impact point,
        // and only in empty blocks where fire can stay.
        int blocksToLight = power > 0.7f ? 5 : 3;
        for (int i = 0; i < blocksToLight; i++) {
            double ox = (this.random.nextDouble() - 0.5) * radius;
            double oz = (this.random.nextDouble() - 0.5) * radius;
            BlockPos firePos = BlockPos.containing(end.x + ox, end.y, end.z + oz);
            if (level.isEmptyBlock(firePos) && Blocks.FIRE.defaultBlockState().canSurvive(level, firePos)) {
                level.setBlock(firePos, Blocks.FIRE.defaultBlockState(), Block.UPDATE_ALL);
            }
        }

        this.playSound(SoundEvents.ENDER_DRAGON_SHOOT, 0.7f, 0.75f);
        level.playSound(null, end.x, end.y, end.z, SoundEvents.GHAST_SHOOT, SoundSource.HOSTILE, 0.28f, 0.85f);
    }

    /**
     * Decides who the breath harms. The owner and spectators are never hit, and Enemy mobs always
     * are. Other mobs are hit only when tied to a fight with the owner or this dragon, or when
     * they are its current target or the aim of its wild breath.
     */
    private boolean canFireAoeHit(LivingEntity living) {
        if (living == this || !living.isAlive() || living.isSpectator()) return false;
        if (living instanceof Player player && this.isNeverHostileTo(player)) return false;
        // Hostile mobs (Enemy) are always hit.
        if (living instanceof Enemy) return true;
        LivingEntity owner = this.getOwner();
        if (owner != null) {
            if (living.getLastHurtMob() == owner || owner.getLastHurtByMob() == living) return true;
            if (living instanceof Mob mob && mob.getTarget() == owner) return true;
        }
        if (living.getLastHurtMob() == this || this.getLastHurtByMob() == living) return true;
        return this.getTarget() == living || wildFireTarget == living;
    }

    public Vec3 mouthPos() {
        Vec3 look = this.getLookAngle();
        // The mouth is at 65 percent of the height and 60 percent of the width forward along the
        // look, including its pitch.
        return this.position().add(0, this.getBbHeight() * 0.65, 0).add(look.scale(this.getBbWidth() * 0.6));
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // A golden dandelion on a hatchling goes to inherited handling before the client returns,
        // so both sides handle it.
        if (stack.is(Items.GOLDEN_DANDELION) && isBabyDragon()) {
            return super.mobInteract(player, hand);
        }
        if (this.level().isClientSide()) return InteractionResult.CONSUME;

        DyeColor dyeColor = colorFromDye(stack);
        // Only the owner may dye, and only with a different color so no dye is used for nothing.
        if (this.isTame() && this.isOwnedBy(player) && dyeColor != null
                && dyeColor.getId() != getColorId()) {
            setColor(dyeColor);
            stack.consume(1, player);
            this.playSound(SoundEvents.DYE_USE, 1.0f, 1.0f);
            return InteractionResult.SUCCESS_SERVER;
        }

        boolean popped = stack.is(Items.POPPED_CHORUS_FRUIT);
        // Anyone may feed chorus fruit; it is always used up, and what it does depends on taming,
        // ownership and stage.
        if (stack.is(Items.CHORUS_FRUIT) || popped) {
            stack.consume(1, player);
            this.playSound(SoundEvents.GENERIC_EAT.value(), 1.0f, 0.9f);
            if (!this.isTame()) {
                tameProgress += popped ? 2 : 1;
                if (tameProgress >= TAME_CHORUS_NEEDED) {
                    this.tame(player);
                    // Stay standing on tame — owner sits them with shift when ready.
                    setOrderedToSit(false);
                    setOrbitSitting(false);
                    setInSittingPose(false);
                    this.navigation.stop();
                    this.setTarget(null);
                    this.playSound(SoundEvents.ENDER_DRAGON_AMBIENT, 0.7f, 1.2f);
                    // Entity events 7 and 6 play the inherited taming success and failure effects
                    // on clients.
                    this.level().broadcastEntityEvent(this, (byte) 7);
                } else {
                    this.level().broadcastEntityEvent(this, (byte) 6);
                }
                return InteractionResult.SUCCESS_SERVER;
            }
            // Owner feeding an unlocked baby speeds up growth.
            if (this.isOwnedBy(player) && isBabyDragon() && !isAgeLocked()) {
                ageProgress += popped ? POPPED_AGE_BOOST : CHORUS_AGE_BOOST;
                if (ageProgress >= AGE_TICKS_TO_ADULT) {
                    growUp();
                }
                return InteractionResult.SUCCESS_SERVER;
            }
            // Otherwise the fruit is just eaten.
            return InteractionResult.SUCCESS_SERVER;
        }

        if (this.isTame() && this.isOwnedBy(player)) {
            // Sneak-use toggles sitting; a dragon on the ground, a hatchling, or a grounded dragon
            // sits on the ground, while an airborne adult orbit-sits instead.
            if (player.isSecondaryUseActive()) {
                boolean toSit = !isOrderedToSit();
                boolean wantGroundSit = toSit && (this.onGround() || isBabyDragon() || isWhistleGrounded());
                // Sitting off also clears orbit through the override, so orbit is set after it.
                setOrderedToSit(toSit);
                setOrbitSitting(toSit && !wantGroundSit && !isBabyDragon());
                if (isOrbitSitting()) {
                    clearWhistleRecall();
                    // Orbit-sitting drops any recall and anchors the orbit ORBIT_ALTITUDE above
                    // the surface below the dragon.
                    orbitCenter = orbitAnchorAtCurrentXZ();
                    orbitAngle = 0;
                }
                this.jumping = false;
                this.navigation.stop();
                this.setDeltaMovement(Vec3.ZERO);
                this.setTarget(null);
                return InteractionResult.SUCCESS_SERVER.withoutItem();
            }
            // A plain use mounts the owner on an adult with no rider when the owner is not already
            // riding, ending sits and recall first.
            if (!isBabyDragon() && !this.isVehicle() && !player.isPassenger()) {
                setOrderedToSit(false);
                setOrbitSitting(false);
                clearWhistleRecall();
                this.navigation.stop();
                player.startRiding(this);
                return InteractionResult.SUCCESS_SERVER.withoutItem();
            }
        }

        return super.mobInteract(player, hand);
    }

    @Override
    public void setOrderedToSit(boolean sit) {
        super.setOrderedToSit(sit);
        // Standing up always ends orbit-sitting; sitting down drops path, motion and target right
        // away.
        if (!sit) {
            setOrbitSitting(false);
        } else {
            this.getNavigation().stop();
            this.setDeltaMovement(Vec3.ZERO);
            this.setTarget(null);
        }
        // Sitting changes the hitbox height.
        this.refreshDimensions();
    }

    @Override
    public void setInSittingPose(boolean sitting) {
        super.setInSittingPose(sitting);
        // The sitting goal sets the pose after the order, and the pose is what lowers the hitbox.
        this.refreshDimensions();
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Inherited feeding and breeding never apply, since chorus fruit is handled in
        // mobInteract.
        return false;
    }

    @Override
    public @Nullable AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public boolean canMate(Animal other) {
        return false;
    }

    public boolean isBabyDragon() {
        return !this.entityData.get(DATA_IS_ADULT);
    }

    public void setBabyDragon(boolean baby) {
        // The adult flag is written first because refreshMoveControl and createNavigation read it.
        this.entityData.set(DATA_IS_ADULT, !baby);
        this.setBaby(baby);
        this.setAge(baby ? BABY_START_AGE : 0);
        this.refreshDimensions();
        refreshMoveControl();
        if (!level().isClientSide()) {
            this.navigation = createNavigation(level());
        }
    }

    public BlockPos orbitAnchorAtCurrentXZ() {
        // For example a surface at Y 64 gives an anchor at Y 114.
        int ty = findSurfaceY(Mth.floor(this.getX()), Mth.floor(this.getZ()), Mth.floor(this.getY()));
        return new BlockPos(Mth.floor(this.getX()), ty + ORBIT_ALTITUDE, Mth.floor(this.getZ()));
    }

    private int findSurfaceY(int x, int z, int hintY) {
        // Scans down from two blocks above the hint, capped at the world top, for the first
        // non-air block with air above and returns its Y, for example hint 70 over ground at 63
        // returns 63.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(x, Math.min(hintY + 2, level().getMaxY()), z);
        int minY = level().getMinY();
        while (pos.getY() > minY) {
            if (!level().getBlockState(pos).isAir() && level().getBlockState(pos.above()).isAir()) {
                return pos.getY();
            }
            pos.move(0, -1, 0);
        }
        // With no surface found before the world floor, it returns 50 below the hint but not under
        // the floor.
        return Math.max(minY, hintY - ORBIT_ALTITUDE);
    }

    public void flyToward(double x, double y, double z, double speedMul) {
        flyToward(x, y, z, speedMul, 10f);
    }

    public void flyToward(double x, double y, double z, double speedMul, float maxYawStep) {
        // Hatchlings never fly, so calls are ignored for them.
        if (isBabyDragon()) return;
        this.getMoveControl().setWantedPosition(x, y, z, speedMul);
        Vec3 delta = new Vec3(x - this.getX(), y - this.getY(), z - this.getZ());
        double dist = delta.length();
        if (dist < 0.05) return;
        // Besides the move target, velocity blends 35 percent toward a desired velocity whose
        // speed is the lower of flying speed times the factor and 0.35 times the distance, for
        // example 0.55 * 1.4 = 0.77, but 0.35 at 1 block away.
        double maxSpeed = this.getAttributeValue(Attributes.FLYING_SPEED) * speedMul;
        Vec3 desiredVel = delta.normalize().scale(Math.min(maxSpeed, dist * 0.35));
        Vec3 vel = this.getDeltaMovement();
        this.setDeltaMovement(
                vel.x + (desiredVel.x - vel.x) * 0.35,
                vel.y + (desiredVel.y - vel.y) * 0.35,
                vel.z + (desiredVel.z - vel.z) * 0.35);
        double horiz = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
        // Turning is skipped when the target is within 0.6 blocks sideways or the step is 0, which
        // lets callers keep a fixed facing.
        if (horiz > 0.6 && maxYawStep > 0f) {
            float target = (float) Math.toDegrees(Mth.atan2(delta.z, delta.x)) - 90f;
            turnTowardYaw(target, maxYawStep);
        }
    }

    private void turnTowardYaw(float targetYaw, float maxDegrees) {
        float current = this.getYRot();
        // Moves by at most maxDegrees along the shorter way round; body yaw is left to other code.
        float next = Mth.approachDegrees(current, targetYaw, maxDegrees);
        this.setYRot(next);
        this.setYHeadRot(next);
    }

    private static @Nullable DyeColor colorFromDye(ItemStack stack) {
        // Reads the dye component, so only items that carry it change the color.
        return stack.get(DataComponents.DYE);
    }

    public int getColorId() {
        return this.entityData.get(DATA_COLOR);
    }

    public DyeColor getColor() {
        return DyeColor.byId(getColorId());
    }

    public void setColor(DyeColor color) {
        this.entityData.set(DATA_COLOR, color.getId());
    }

    public boolean isOrbitSitting() {
        return this.entityData.get(DATA_ORBIT_SIT);
    }

    public void setOrbitSitting(boolean orbit) {
        this.entityData.set(DATA_ORBIT_SIT, orbit);
    }

    public boolean isPassive() {
        return this.entityData.get(DATA_PASSIVE);
    }

    public boolean isBreathingFire() {
        return this.entityData.get(DATA_FIRE_ANIM) > 0 || fireBreathTicks >= 0;
    }

    /** Client-visible breath animation ticks. */
    public int getFireAnimTicks() {
        return this.entityData.get(DATA_FIRE_ANIM);
    }

    public BlockPos getHomePos() {
        return homePos;
    }

    public boolean hasHome() {
        return homeSet;
    }

    public BlockPos getOrbitCenter() {
        return orbitCenter;
    }

    public double getOrbitAngle() {
        return orbitAngle;
    }

    public void setOrbitAngle(double angle) {
        this.orbitAngle = angle;
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
        // Clients resize when the stage flag arrives, since the hitbox depends on the stage.
        if (DATA_IS_ADULT.equals(key)) {
            this.refreshDimensions();
        }
        super.onSyncedDataUpdated(key);
    }

    public float getModelScale() {
        return isBabyDragon() ? BABY_MODEL_SCALE : ADULT_MODEL_SCALE;
    }

    public float getFlapTime(float partialTicks) {
        // Smooth wing phase between the last two ticks for drawing.
        return Mth.lerp(partialTicks, oFlapTime, flapTime);
    }

    @Override
    public EntityDimensions getDefaultDimensions(Pose pose) {
        // Adult width is 16 * 0.8 * 0.55 = 7.04 and height 8 * 0.8 * 0.62 = 3.968, or 2.86 when
        // ground-sitting at 0.72; a hatchling is 1.58 by 0.89.
        float s = getModelScale();
        float width = 16.0f * s * 0.55f;
        float height = 8.0f * s * 0.62f;
        if (this.isInSittingPose() && !isOrbitSitting()) {
            height *= 0.72f;
        }
        // Floors keep the box at least 0.6 wide and 0.55 tall.
        width = Math.max(0.6f, width);
        height = Math.max(0.55f, height);
        return EntityDimensions.scalable(width, height);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The dragon never takes fall damage.
        return false;
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        boolean hurt = super.hurtServer(level, source, amount);
        // Any damage that lands ends a recall, so a hurt dragon can fight again.
        if (hurt && isWhistleRecalling()) {
            clearWhistleRecall();
        }
        // Only untamed, unridden dragons target their attacker here; tamed ones rely on the target
        // goals.
        if (!hurt || this.isTame() || this.isVehicle()) return hurt;
        Entity src = source.getEntity();
        if (src instanceof LivingEntity living && living != this && this.canAttack(living)) {
            this.setLastHurtByMob(living);
            this.setTarget(living);
        }
        return hurt;
    }

    @Override
    public void push(Entity entity) {
        // A grounded dragon cannot be shoved by its owner walking into it.
        if (isWhistleGrounded() && entity instanceof LivingEntity living && this.isOwnedBy(living)) {
            return;
        }
        super.push(entity);
    }

    @Override
    public boolean isPushable() {
        return !this.isVehicle();
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        // One rider at a time, and only on an adult.
        return this.getPassengers().isEmpty() && !isBabyDragon();
    }

    @Override
    public @Nullable LivingEntity getControllingPassenger() {
        return this.getFirstPassenger() instanceof LivingEntity living ? living : null;
    }

    @Override
    protected Vec3 getRiddenInput(Player controller, Vec3 input) {
        // Vertical input is dropped; tickRidden builds altitude from the rider's look instead.
        if (isBabyDragon()) {
            return Vec3.ZERO;
        }
        float strafe = controller.xxa;
        float forward = controller.zza;
        // Tiny input counts as none so the hover branch in tickRidden takes over.
        if (Math.abs(strafe) < 0.01f && Math.abs(forward) < 0.01f) {
            return Vec3.ZERO;
        }
        return new Vec3(strafe, 0, forward);
    }

    @Override
    protected float getRiddenSpeed(Player controller) {
        return (float) this.getAttributeValue(Attributes.FLYING_SPEED);
    }

    @Override
    protected void tickRidden(Player controller, Vec3 riddenInput) {
        super.tickRidden(controller, riddenInput);
        // The dragon always faces the rider's yaw and flies level; head, body and previous yaw are
        // matched to avoid a visible turn.
        this.setYRot(controller.getYRot());
        this.setXRot(0.0f);
        float bodyYaw = this.getYRot();
        this.yHeadRot = bodyYaw;
        this.yBodyRot = bodyYaw;
        this.yRotO = bodyYaw;

        boolean horizontalInput = riddenInput.horizontalDistanceSqr() > 1.0e-4;
        // With input, speed is flying speed * 1.25, for example 0.55 gives 0.6875 blocks per tick
        // along the rider's full look plus a flat sideways part, and the sum is normalized so
        // diagonal input is not faster.
        if (horizontalInput) {
            Vec3 look = controller.getLookAngle();
            double speed = this.getAttributeValue(Attributes.FLYING_SPEED) * 1.25;
            double forward = riddenInput.z;
            // Strafe is negated so that, facing +Z, input 1 gives the sideways vector (-1, 0, 0)
            // scaled by -1, which is +X, the rider's left.
            double strafe = -riddenInput.x;
            Vec3 move = look.normalize().scale(forward);
            Vec3 side = new Vec3(-look.z, 0, look.x).normalize().scale(strafe);
            move = move.add(side);
            if (move.lengthSqr() > 1.0e-6) {
                move = move.normalize().scale(speed);
                this.setDeltaMovement(move);
            }
        } else {
            // Without input it drifts 0.12 along the rider's look and bobs by up to 0.025
            // vertically.
            Vec3 look = controller.getLookAngle();
            double drift = 0.12;
            double lift = Math.sin(this.tickCount * 0.12) * 0.025;
            this.setDeltaMovement(look.x * drift, lift, look.z * drift);
        }

        // A queued jump charge fires once on the side that simulates the ride, and the queue is
        // then emptied.
        if (isLocalInstanceAuthoritative() && pendingMountedFireCharge >= 0f) {
            executeMountedFire(controller, pendingMountedFireCharge);
            pendingMountedFireCharge = -1f;
        }
    }

    @Override
    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        // The seat is at 85 percent of the height, slightly forward, turned with the dragon's yaw.
        float yOff = this.getBbHeight() * 0.85f;
        float zOff = this.getBbWidth() * 0.05f;
        return new Vec3(0, yOff, zOff).yRot(-this.getYRot() * Mth.DEG_TO_RAD);
    }

    @Override
    public void onPlayerJump(int jumpAmount) {
        // Queues at most one charge, scaled from 0..100 and clamped, for example 60 becomes 0.6.
        if (jumpCooldown > 0 || isBreathingFire() || isOrderedToSit()) return;
        if (pendingMountedFireCharge >= 0f) return;
        pendingMountedFireCharge = Mth.clamp(jumpAmount / 100.0f, 0.05f, 1.0f);
    }

    @Override
    public boolean canJump() {
        return this.isVehicle() && !isBreathingFire() && !isOrderedToSit();
    }

    @Override
    public void handleStartJump(int jumpScale) {
        // The server path fires at once from the jump scale and starts the jump cooldown itself.
        if (this.level().isClientSide()) return;
        if (isBreathingFire() || jumpCooldown > 0 || isOrderedToSit()) return;
        if (!(this.getControllingPassenger() instanceof Player rider)) return;
        float charge = Mth.clamp(jumpScale / 100.0f, 0.05f, 1.0f);
        executeMountedFire(rider, charge);
        jumpCooldown = JUMP_COOLDOWN_TICKS;
    }

    private void executeMountedFire(Player rider, float charge) {
        float power = Mth.clamp(charge, 0.05f, 1.0f);
        Vec3 end = resolveMountedFireEnd(rider, power);
        beginFireBreath(end, power);
    }

    /** Long-range breath: endpoint is the aimed target's feet, otherwise the ground below the look point. */
    private Vec3 resolveMountedFireEnd(Player rider, float power) {
        // Reach comes from power, but the entity search always uses the full 48 blocks.
        double range = Mth.lerp(power, MOUNTED_FIRE_RANGE_MIN, MOUNTED_FIRE_RANGE_MAX);
        LivingEntity aimed = findMountedFireTarget(rider, MOUNTED_FIRE_RANGE_MAX);
        if (aimed != null) {
            return feetAim(aimed);
        }

        Vec3 source = mouthPos();
        Vec3 end = source.add(rider.getLookAngle().scale(range));
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(end.x, end.y, end.z);
        for (int i = 0; i < 24; i++) {
            // Without an entity hit, it scans down up to 24 blocks from the look point and aims at
            // the top-center of the first non-air block.
            if (!level().getBlockState(pos).isAir()) {
                return new Vec3(pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5);
            }
            pos.move(0, -1, 0);
        }
        // If nothing solid is found, the aim keeps the look point's X and Z and is no higher than
        // the dragon.
        return new Vec3(end.x, Math.min(end.y, this.getY()), end.z);
    }

    private @Nullable LivingEntity findMountedFireTarget(Player rider, double maxRange) {
        Vec3 eye = rider.getEyePosition();
        Vec3 look = rider.getLookAngle();
        Vec3 end = eye.add(look.scale(maxRange));
        // A ray from the rider's eyes along its look that can hit any living creature except the
        // dragon, the rider and spectators.
        AABB search = rider.getBoundingBox().expandTowards(look.scale(maxRange)).inflate(1.0);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(
                rider,
                eye,
                end,
                search,
                entity -> entity instanceof LivingEntity living
                        && living.isAlive()
                        && living != this
                        && living != rider
                        && !entity.isSpectator(),
                maxRange * maxRange);
        if (hit != null && hit.getEntity() instanceof LivingEntity living) {
            return living;
        }
        return null;
    }

    public float getPlayerJumpPendingScale(int jumpAmount) {
        // Same 0..100 scale as the jump charge, clamped to 0..1.
        return Mth.clamp(jumpAmount / 100.0f, 0.0f, 1.0f);
    }

    @Override
    public void handleStopJump() {
    }

    @Override
    public int getJumpCooldown() {
        // The inherited jump cooldown is always 0; the real cooldown is read through
        // getMountedJumpCooldown.
        return 0;
    }

    public int getMountedJumpCooldown() {
        return jumpCooldown;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.ENDER_DRAGON_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ENDER_DRAGON_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDER_DRAGON_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return isBabyDragon() ? 0.5f : 1.4f;
    }

    @Override
    public float getVoicePitch() {
        return isBabyDragon() ? 1.35f : 0.9f + this.random.nextFloat() * 0.15f;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // The vanilla age fields are fixed first so saved age data matches the stage.
        reconcileAgeFlags();
        super.addAdditionalSaveData(output);
        output.putInt("AgeProgress", ageProgress);
        output.putBoolean("IsAdult", !isBabyDragon());
        output.putInt("TameProgress", tameProgress);
        output.putInt("Color", getColorId());
        output.putBoolean("OrbitSit", isOrbitSitting());
        output.putBoolean("WhistleGrounded", isWhistleGrounded());
        output.putBoolean("HomeSet", homeSet);
        output.putInt("HomeX", homePos.getX());
        output.putInt("HomeY", homePos.getY());
        output.putInt("HomeZ", homePos.getZ());
        output.putInt("OrbitX", orbitCenter.getX());
        output.putInt("OrbitY", orbitCenter.getY());
        output.putInt("OrbitZ", orbitCenter.getZ());
        output.putDouble("OrbitAngle", orbitAngle);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        ageProgress = input.getIntOr("AgeProgress", 0);
        tameProgress = input.getIntOr("TameProgress", 0);
        setColor(DyeColor.byId(input.getIntOr("Color", DyeColor.RED.getId())));
        setOrbitSitting(input.getBooleanOr("OrbitSit", false));
        setWhistleGrounded(input.getBooleanOr("WhistleGrounded", false));
        // A whistle flight never survives a reload, while the grounded phase does.
        setWhistleLanding(false);
        homeSet = input.getBooleanOr("HomeSet", false);
        // Missing keys fall back to the dragon's current block.
        homePos = new BlockPos(
                input.getIntOr("HomeX", this.blockPosition().getX()),
                input.getIntOr("HomeY", this.blockPosition().getY()),
                input.getIntOr("HomeZ", this.blockPosition().getZ()));
        orbitCenter = new BlockPos(
                input.getIntOr("OrbitX", this.blockPosition().getX()),
                input.getIntOr("OrbitY", this.blockPosition().getY()),
                input.getIntOr("OrbitZ", this.blockPosition().getZ()));
        orbitAngle = input.getDoubleOr("OrbitAngle", 0);
        this.setPersistenceRequired();

        // The base health read here is what the inherited read loaded.
        double savedMax = this.getAttribute(Attributes.MAX_HEALTH) != null
                ? this.getAttribute(Attributes.MAX_HEALTH).getBaseValue() : 0;
        // Any one sign makes it an adult: the saved flag, full progress, a home (only ever set for
        // adults) or adult-level base health.
        boolean isAdult = input.getBooleanOr("IsAdult", false)
                || ageProgress >= AGE_TICKS_TO_ADULT
                || homeSet
                || savedMax >= ADULT_MAX_HEALTH - 0.5;
        // Sets the stage and its controls; the adult branch then restores progress, home and
        // health without healing.
        setBabyDragon(!isAdult);
        if (isAdult) {
            ageProgress = Math.max(ageProgress, AGE_TICKS_TO_ADULT);
            if (!homeSet) {
                homePos = this.blockPosition();
                homeSet = true;
            }
            if (this.getAttribute(Attributes.MAX_HEALTH) != null && savedMax < ADULT_MAX_HEALTH) {
                this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(ADULT_MAX_HEALTH);
            }
        }
        // Controls are rebuilt again because the whistle-grounded flag loaded above also picks
        // between ground and flying.
        refreshMoveControl();
        refreshNavigation();
        this.refreshDimensions();
    }
}
