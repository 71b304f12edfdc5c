// Stand-in for the vehicle framework's ParticleTool (the framework is not to be had here).
package com.atsuishio.superbwarfare.tools;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class ParticleTool {
    /** Sends a burst of smoke from the muzzle along the shot. */
    public static void spawnBigCannonMuzzleParticles(Vec3 shootVec, Vec3 shootPos, ServerLevel level, Entity vehicle) {
        level.m_8767_(ParticleTypes.f_123755_, shootPos.f_82479_, shootPos.f_82480_, shootPos.f_82481_, 20,
            shootVec.f_82479_, shootVec.f_82480_, shootVec.f_82481_, 0.5);
    }
}
