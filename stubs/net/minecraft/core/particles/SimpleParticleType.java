// Stand-in for Minecraft's SimpleParticleType (the host game is not to be had here).
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
}
