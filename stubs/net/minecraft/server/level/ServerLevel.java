// Stand-in for Minecraft's ServerLevel (the host game is not to be had here): it keeps the particles sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public final List<ParticleOptions> sent = new ArrayList<>();

    public ServerLevel() { super(false); }

    /** sendParticles */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        // Minecraft's returns players reached; this returns count.
        sent.add(particle);
        return count;
    }
}
