// Stand-in for the vehicle framework's ModParticleTypes (the framework is not to be had here).
package com.atsuishio.superbwarfare.init;

import java.util.function.Supplier;
import net.minecraft.core.particles.SimpleParticleType;

public final class ModParticleTypes {
    public static final Supplier<SimpleParticleType> FIRE_STAR = () -> new SimpleParticleType("superbwarfare:fire_star");
}
