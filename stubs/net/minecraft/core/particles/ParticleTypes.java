// Stand-in for Minecraft's ParticleTypes (the host game is not to be had here).
package net.minecraft.core.particles;

public final class ParticleTypes {
    /** LARGE_SMOKE */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("minecraft:large_smoke");
}
