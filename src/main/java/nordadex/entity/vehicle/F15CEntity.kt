/*
 * Defines a GeoVehicleEntity whose two engine-damage hooks each emit the same three randomized
 * particles at the damaged position, gated on m_9236_().f_46443_, while m_6075_ only delegates to
 * the base class.
 */
package nordadex.entity.vehicle

import com.atsuishio.superbwarfare.client.particle.CustomCloudOption
import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity
import com.atsuishio.superbwarfare.init.ModParticleTypes

import net.minecraft.core.particles.ParticleTypes
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class F15CEntity(type: EntityType<F15CEntity>, world: Level) : GeoVehicleEntity(type, world) {
    override fun m_6075_() {
        super.m_6075_()
    }

    override fun onEngine1Damaged(pos: Vec3) {
        if (this.m_9236_().f_46443_) {
            // r is twice the random value's offset from 0.5; a value of 0.75 gives r = 0.5, so the
            // cloud gets 260 as its integer argument and 2.75f as the float after it.
            val r = 2f * (this.f_19796_.m_188501_() - 0.5f)

            addRandomParticle(ModParticleTypes.FIRE_STAR.get(), pos, 0f, this.m_9236_(), 0.25f, 5)
            addRandomParticle(ParticleTypes.f_123755_, pos, 0.5f, this.m_9236_(), 0.001f, 1)
            addRandomParticle(
                CustomCloudOption(
                    1f, 0.25f, 0.0f, (240 + 40 * r).toInt(), 2.5f + 0.5f * r, -0.07f, true, true
                ), pos, 0.5f, this.m_9236_(), 1.5f, 1
            )
        }
    }

    /**
     * Identical to onEngine1Damaged, so a change to one must be copied to the other to keep both
     * engines' effects matching.
     */
    override fun onEngine2Damaged(pos: Vec3) {
        if (this.m_9236_().f_46443_) {
            val r = 2f * (this.f_19796_.m_188501_() - 0.5f)

            addRandomParticle(ModParticleTypes.FIRE_STAR.get(), pos, 0f, this.m_9236_(), 0.25f, 5)
            addRandomParticle(ParticleTypes.f_123755_, pos, 0.5f, this.m_9236_(), 0.001f, 1)
            addRandomParticle(
                CustomCloudOption(
                    1f, 0.25f, 0.0f, (240 + 40 * r).toInt(), 2.5f + 0.5f * r, -0.07f, true, true
                ), pos, 0.5f, this.m_9236_(), 1.5f, 1
            )
        }
    }
}
