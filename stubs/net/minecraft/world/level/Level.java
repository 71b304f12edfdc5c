// Stand-in for Minecraft's Level (the host game is not to be had here): it keeps the particles added.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;

public class Level {
    /** isClientSide */
    public final boolean f_46443_;
    public final List<ParticleOptions> particles = new ArrayList<>();

    public Level(boolean isClientSide) { f_46443_ = isClientSide; }

    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }
}
