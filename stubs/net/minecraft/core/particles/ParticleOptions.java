// Stand-in for Minecraft's ParticleOptions (the host game is not to be had here).
package net.minecraft.core.particles;

public interface ParticleOptions {
}
