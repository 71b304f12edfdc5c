// Stand-in for the vehicle framework's VehicleModel (the framework is not to be had here).
package com.atsuishio.superbwarfare.client.model.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class VehicleModel<T extends VehicleEntity> {
    /** Set by the host while the local player controls a turret and zooms. */
    public static boolean turretControllerZooming;

    public interface TransformContext<T> {
        void transform(GeoBone bone, T vehicle, AnimationState<T> state);
    }

    public TransformContext<T> collectTransform(String boneName) { return null; }

    public boolean getHideForTurretControllerWhileZooming() { return turretControllerZooming; }

    /** The vehicle's own texture; null here, as no vehicle carries one. */
    public ResourceLocation getTextureResource(VehicleEntity vehicle) { return null; }

    /** Each bone gets the transform that collectTransform gives for its name. */
    public void setCustomAnimations(T vehicle, AnimationState<T> state, Iterable<GeoBone> bones) {
        for (GeoBone bone : bones) {
            TransformContext<T> transform = collectTransform(bone.getName());
            if (transform != null) transform.transform(bone, vehicle, state);
        }
    }
}
