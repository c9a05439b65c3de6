// Stand-in for Minecraft's Player: a named living entity that uses items and entities, sneaks and rides.
package net.minecraft.world.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;

    public Player(Level level, String name) {
        super(EntityTypes.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1);
    }

    public String getPlainTextName() {
        return name;
    }

    /** Sneaking turns a use into the secondary use. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /**
     * Only calls the entity's interact; Minecraft also handles spectators and then tries the held
     * item on living entities.
     */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        return entity.interact(this, hand);
    }

    public boolean isLocalPlayer() {
        return false;
    }
}
