// Stand-in for Minecraft's Entity: position, motion, collision with solid blocks, riding, burning, synched data, save and load.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

public abstract class Entity {
    private static int nextId;
    private final EntityType<?> type;
    private final Level level;
    private final int id = ++nextId;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    private EntityDimensions dimensions;
    private AABB bb;
    private boolean onGround;
    private boolean noGravity;
    private boolean shiftKeyDown;
    public int tickCount;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final List<Entity> passengers = new ArrayList<>();
    private @Nullable Entity vehicle;
    private boolean removed;
    private int remainingFireTicks;
    protected double fallDistance;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        this.bb = dimensions.makeBoundingBox(position);
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public Level level() {
        return level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 position() {
        return position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    public void setPos(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.bb = dimensions.makeBoundingBox(position);
    }

    /** Places the entity with a facing, as if it had always been there (no interpolation from before). */
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        this.yRotO = yRot;
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getYHeadRot() {
        return yRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(getXRot(), getYRot());
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public Vec3 getEyePosition() {
        return position.add(0, getEyeHeight(), 0);
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public Pose getPose() {
        return Pose.STANDING;
    }

    public void refreshDimensions() {
        this.dimensions = getDimensions(getPose());
        this.bb = dimensions.makeBoundingBox(position);
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** The stand-in's world has no fluids. */
    public boolean isInWater() {
        return false;
    }

    public boolean isInLava() {
        return false;
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        stopRiding();
        for (Entity passenger : List.copyOf(passengers)) {
            passenger.stopRiding();
        }
        removed = true;
    }

    public boolean fireImmune() {
        return type.fireImmune();
    }

    public void igniteForSeconds(float seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, Mth.floor(seconds * 20.0F));
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public boolean isOnFire() {
        // A fire-immune entity with fire ticks left counts as burning here; Minecraft's isOnFire
        // is false for any fire-immune entity.
        return remainingFireTicks > 0;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public void handleEntityEvent(byte event) {
    }

    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(x, y, z);
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    /** Moves apart two entities that overlap, half the shove each. */
    public void push(Entity other) {
        // Only this entity moves here, 0.05 straight away from the other; Minecraft also pushes
        // the other entity the opposite way and leaves out vehicles and entities riding together.
        double dx = other.getX() - getX();
        double dz = other.getZ() - getZ();
        double dist = Math.sqrt(dx * dx + dz * dz);
        if (dist >= 0.01 && isPushable()) {
            setDeltaMovement(deltaMovement.add(-dx / dist * 0.05, 0, -dz / dist * 0.05));
        }
    }

    public boolean isPushable() {
        return false;
    }

    /** One tick of the entity's own life: remembered yaw, fire, age. */
    public void tick() {
        yRotO = yRot;
        tickCount++;
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && level instanceof ServerLevel server) {
                    hurtServer(server, damageSources().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
    }

    /** Moves by the given amount, stopped by solid blocks, an axis at a time (Y first). */
    public void move(Vec3 delta) {
        // Axes always go Y, X, Z here; Minecraft resolves Y first and then the larger of X and Z,
        // and also handles stepping up and block effects.
        AABB box = getBoundingBox();
        List<AABB> shapes = level.getBlockCollisions(box.expandTowards(delta));
        double dy = delta.y;
        for (AABB shape : shapes) {
            dy = clip(dy, box.minY, box.maxY, shape.minY, shape.maxY,
                    overlaps(box.minX, box.maxX, shape.minX, shape.maxX) && overlaps(box.minZ, box.maxZ, shape.minZ, shape.maxZ));
        }
        box = box.move(0, dy, 0);
        double dx = delta.x;
        for (AABB shape : shapes) {
            dx = clip(dx, box.minX, box.maxX, shape.minX, shape.maxX,
                    overlaps(box.minY, box.maxY, shape.minY, shape.maxY) && overlaps(box.minZ, box.maxZ, shape.minZ, shape.maxZ));
        }
        box = box.move(dx, 0, 0);
        double dz = delta.z;
        for (AABB shape : shapes) {
            dz = clip(dz, box.minZ, box.maxZ, shape.minZ, shape.maxZ,
                    overlaps(box.minY, box.maxY, shape.minY, shape.maxY) && overlaps(box.minX, box.maxX, shape.minX, shape.maxX));
        }
        box = box.move(0, 0, dz);
        onGround = dy != delta.y && delta.y < 0;
        setDeltaMovement(dx != delta.x ? 0 : deltaMovement.x, dy != delta.y ? 0 : deltaMovement.y, dz != delta.z ? 0 : deltaMovement.z);
        setPos((box.minX + box.maxX) / 2, box.minY, (box.minZ + box.maxZ) / 2);
        if (onGround) {
            if (fallDistance > 0) {
                // Minecraft passes its fall damage source here; this stub passes generic().
                causeFallDamage(fallDistance, 1.0F, damageSources().generic());
            }
            fallDistance = 0;
        } else if (dy < 0) {
            fallDistance -= dy;
        }
    }

    private static boolean overlaps(double min, double max, double otherMin, double otherMax) {
        return min < otherMax - 1.0E-7 && max > otherMin + 1.0E-7;
    }

    private static double clip(double delta, double min, double max, double shapeMin, double shapeMax, boolean inLine) {
        if (!inLine) {
            return delta;
        }
        if (delta > 0 && max <= shapeMin + 1.0E-7) {
            return Math.min(delta, shapeMin - max);
        }
        if (delta < 0 && min >= shapeMax - 1.0E-7) {
            return Math.max(delta, shapeMax - min);
        }
        return delta;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    public @Nullable Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public @Nullable Entity getVehicle() {
        return vehicle;
    }

    public @Nullable LivingEntity getControllingPassenger() {
        return null;
    }

    /** The vehicle this entity steers, if any. */
    public @Nullable Entity getControlledVehicle() {
        return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null;
    }

    public boolean startRiding(Entity target) {
        // An entity already riding is refused here; Minecraft dismounts it from its current
        // vehicle and mounts the new one.
        if (target == this || vehicle != null || !target.canAddPassenger(this)) {
            return false;
        }
        vehicle = target;
        target.passengers.add(this);
        target.positionRider(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0, dimensions.height(), 0);
    }

    protected void positionRider(Entity passenger) {
        Vec3 at = getPassengerAttachmentPoint(passenger, dimensions, 1.0F);
        passenger.setPos(getX() + at.x, getY() + at.y, getZ() + at.z);
    }

    /** Passengers tick after their vehicle and then sit where it carries them. */
    public void tickPassengers() {
        for (Entity passenger : List.copyOf(passengers)) {
            if (!passenger.isRemoved()) {
                passenger.tick();
                positionRider(passenger);
                passenger.tickPassengers();
            }
        }
    }

    /** True where this instance runs the entity's movement: the rider's side when a player steers. */
    public boolean isLocalInstanceAuthoritative() {
        return getControllingPassenger() instanceof Player player ? player.isLocalPlayer() : !level.isClientSide();
    }

    public void saveWithoutId(ValueOutput output) {
        // These keys are this stub's own; Minecraft writes Pos, Motion and Rotation lists and the
        // UUID as an int array, and also saves motion, air and on-ground state, none of which are
        // kept here.
        output.putString("UUID", uuid.toString());
        output.putDouble("X", getX());
        output.putDouble("Y", getY());
        output.putDouble("Z", getZ());
        output.putFloat("Yaw", yRot);
        output.putFloat("Pitch", xRot);
        output.putInt("Fire", remainingFireTicks);
        output.putBoolean("NoGravity", noGravity);
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        input.getString("UUID").ifPresent(text -> uuid = UUID.fromString(text));
        snapTo(input.getDoubleOr("X", 0), input.getDoubleOr("Y", 0), input.getDoubleOr("Z", 0),
                input.getFloatOr("Yaw", 0), input.getFloatOr("Pitch", 0));
        remainingFireTicks = input.getIntOr("Fire", 0);
        noGravity = input.getBooleanOr("NoGravity", false);
        readAdditionalSaveData(input);
    }
}
