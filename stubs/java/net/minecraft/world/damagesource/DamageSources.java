// Stand-in for Minecraft's DamageSources: makes the damage sources the mod and its jobs use.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource mobAttack(LivingEntity attacker) {
        return new DamageSource("mob", attacker);
    }

    public DamageSource onFire() {
        return new DamageSource("onFire", null);
    }

    public DamageSource generic() {
        return new DamageSource("generic", null);
    }
}
