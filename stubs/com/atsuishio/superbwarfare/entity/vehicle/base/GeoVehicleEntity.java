// Stand-in for the vehicle framework's GeoVehicleEntity (the framework is not to be had here).
package com.atsuishio.superbwarfare.entity.vehicle.base;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class GeoVehicleEntity extends VehicleEntity {
    public GeoVehicleEntity(EntityType<?> type, Level world) { super(type, world); }

    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
    }
}
