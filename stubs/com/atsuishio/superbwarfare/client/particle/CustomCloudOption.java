// Stand-in for the vehicle framework's CustomCloudOption (the framework is not to be had here).
package com.atsuishio.superbwarfare.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public record CustomCloudOption(float red, float green, float blue, int lifetime, float size, float gravity,
                                boolean collision, boolean light) implements ParticleOptions {
}
