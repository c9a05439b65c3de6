// Stand-in for Minecraft's LivingEntity: health and damage, attributes, held items, AI step, walking, flying and ridden travel.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class LivingEntity extends Entity {
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public int hurtTime;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    private final AttributeMap attributes;
    private final Map<InteractionHand, ItemStack> hands = new EnumMap<>(InteractionHand.class);
    private float health;
    private float speed;
    private @Nullable LivingEntity lastHurtByMob;
    private @Nullable LivingEntity lastHurtMob;
    private int lastHurtByMobTimestamp;
    private int lastHurtMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED).add(Attributes.STEP_HEIGHT);
    }

    /**
     * No synched data is defined, so health lives in a plain field, while Minecraft syncs health
     * and other state through entity data.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose);
    }

    public EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    public @Nullable AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Entity has no attribute " + attribute.value().name());
        }
        return instance.getValue();
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && health > 0.0F;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hands.getOrDefault(hand, ItemStack.EMPTY);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        hands.put(hand, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public ItemStack getOffhandItem() {
        return getItemInHand(InteractionHand.OFF_HAND);
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public @Nullable LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public @Nullable LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(@Nullable LivingEntity target) {
        this.lastHurtMob = target;
        this.lastHurtMobTimestamp = tickCount;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    /** True when no solid block stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        // Samples points every half block and tests each block's blocksMotion, where Minecraft
        // casts a ray against collision shapes and also gives false for targets more than 128
        // blocks away.
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        int steps = Mth.ceil(from.distanceTo(to) * 2.0);
        for (int i = 1; i < steps; i++) {
            Vec3 at = from.add(to.subtract(from).scale(i / (double) steps));
            if (level().getBlockState(BlockPos.containing(at.x, at.y, at.z)).blocksMotion()) {
                return false;
            }
        }
        return true;
    }

    public boolean canAttack(LivingEntity target) {
        return target.isAlive() && !target.isSpectator();
    }

    public boolean isBaby() {
        return false;
    }

    /** Takes damage: lost health, the hurt flash, who did it on both sides; at no health the entity dies. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // No invulnerability ticks, armor, shields or knockback here, all of which Minecraft's
        // damage handling applies.
        if (!isAlive() || amount <= 0.0F || source.isFire() && fireImmune()) {
            return false;
        }
        setHealth(getHealth() - amount);
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
        }
        playSound(getHurtSound(source), getSoundVolume(), getVoicePitch());
        if (getHealth() <= 0.0F) {
            playSound(getDeathSound(), getSoundVolume(), getVoicePitch());
            // The entity is discarded at once with no drops, where Minecraft runs its death
            // handling and removes the body only after a death animation.
            discard();
        }
        return true;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // The safe fall distance is fixed at 3 here, where Minecraft reads it and a further damage
        // multiplier from attributes.
        int damage = Mth.ceil((fallDistance - 3.0) * multiplier);
        return damage > 0 && level() instanceof ServerLevel server && hurtServer(server, source, damage);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GENERIC_HURT;
    }

    protected SoundEvent getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        // A fixed 1 in this stub, where Minecraft varies the pitch at random and raises it for
        // babies.
        return 1.0F;
    }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        double oldX = getX();
        double oldZ = getZ();
        super.tick();
        if (!isRemoved()) {
            aiStep();
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        double dx = getX() - oldX;
        double dz = getZ() - oldZ;
        walkAnimation.update((float) Math.sqrt(dx * dx + dz * dz), 0.4F);
        yBodyRot = Mth.approachDegrees(yBodyRot, getYRot(), 30.0F);
    }

    /** The server's AI first, then movement: by the controlling player's input, or the entity's own. */
    public void aiStep() {
        // The jumping flag is never acted on and entities are not pushed apart here, both of which
        // Minecraft's aiStep handles.
        if (!level().isClientSide()) {
            serverAiStep();
        }
        if (isPassenger()) {
            return;
        }
        if (getControllingPassenger() instanceof Player rider && isAlive()) {
            Vec3 input = getRiddenInput(rider, new Vec3(rider.xxa, rider.yya, rider.zza));
            tickRidden(rider, input);
            setSpeed(getRiddenSpeed(rider));
            travel(input);
        } else {
            travel(new Vec3(xxa, yya, zza));
        }
    }

    protected void serverAiStep() {
    }

    protected Vec3 getRiddenInput(Player controller, Vec3 input) {
        return input;
    }

    protected void tickRidden(Player controller, Vec3 riddenInput) {
    }

    protected float getRiddenSpeed(Player controller) {
        return getSpeed();
    }

    /** Input pushes along the facing; flyers keep 91% of their motion a tick, walkers fall and feel ground friction. */
    public void travel(Vec3 input) {
        // No water or lava movement here, unlike Minecraft's travel, which has separate fluid
        // handling.
        float accel = isNoGravity() ? getSpeed() * 0.1F : onGround() ? getSpeed() * 0.5F : 0.02F;
        moveRelative(accel, input);
        move(getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        if (isNoGravity()) {
            setDeltaMovement(motion.scale(0.91));
        } else {
            // Ground friction is fixed at the value for ordinary blocks instead of coming from the
            // block underfoot as in Minecraft, so ice and similar blocks make no difference.
            double friction = onGround() ? 0.546 : 0.91;
            setDeltaMovement(motion.x * friction, (motion.y - 0.08) * 0.98, motion.z * friction);
        }
    }

    public void moveRelative(float amount, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) {
            return;
        }
        Vec3 scaled = (length > 1.0 ? input.normalize() : input).scale(amount);
        float sin = Mth.sin(getYRot() * Mth.DEG_TO_RAD);
        float cos = Mth.cos(getYRot() * Mth.DEG_TO_RAD);
        setDeltaMovement(getDeltaMovement().add(scaled.x * cos - scaled.z * sin, scaled.y, scaled.z * cos + scaled.x * sin));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        // Saves only the max-health base under its own key, where Minecraft saves every attribute
        // in a list.
        output.putFloat("Health", health);
        AttributeInstance maxHealth = getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            output.putDouble("MaxHealthBase", maxHealth.getBaseValue());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        AttributeInstance maxHealth = getAttribute(Attributes.MAX_HEALTH);
        if (maxHealth != null) {
            maxHealth.setBaseValue(input.getDoubleOr("MaxHealthBase", maxHealth.getBaseValue()));
        }
        setHealth(input.getFloatOr("Health", getMaxHealth()));
    }
}
