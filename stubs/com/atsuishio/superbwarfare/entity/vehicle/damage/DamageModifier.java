// Stand-in for the vehicle framework's DamageModifier (the framework is not to be had here): the custom
// functions are applied to the damage in the order they were added.
package com.atsuishio.superbwarfare.entity.vehicle.damage;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class DamageModifier {
    public interface CustomDamage {
        float apply(Entity entity, DamageSource source, float damage);
    }

    private final List<CustomDamage> customs = new ArrayList<>();

    public DamageModifier custom(CustomDamage function) {
        customs.add(function);
        return this;
    }

    public float compute(Entity entity, DamageSource source, float damage) {
        for (CustomDamage function : customs) damage = function.apply(entity, source, damage);
        return damage;
    }
}
