// Stand-in for Minecraft's DamageSource: what dealt the damage, and who caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jspecify.annotations.Nullable;

public record DamageSource(String type, @Nullable Entity entity) {
    public @Nullable Entity getEntity() {
        return entity;
    }

    public boolean isFire() {
        return type.equals("onFire") || type.equals("inFire");
    }
}
