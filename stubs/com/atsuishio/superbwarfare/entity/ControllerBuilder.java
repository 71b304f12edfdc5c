// Stand-in for the vehicle framework's ControllerBuilder (the framework is not to be had here); GeckoLib's
// animation controllers are not stood in, so it adds none.
package com.atsuishio.superbwarfare.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class ControllerBuilder {
    public ControllerBuilder(GeoVehicleEntity vehicle, AnimatableManager.ControllerRegistrar data) {
    }
}
