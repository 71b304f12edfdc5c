/*
 * Defines a tracked GeoVehicleEntity that adds a source-dependent damage factor to the base damage
 * modifier, spawns muzzle particles ahead of each base shot, and fixes its track animation length
 * and part health values. Particles appear only on a ServerLevel, for a shooter equal to
 * m_146895_() while getWeaponIndex(0) returns 0. Everything else is inherited.
 */
package nordadex.entity.vehicle

import com.atsuishio.superbwarfare.entity.ControllerBuilder
import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity
import com.atsuishio.superbwarfare.entity.vehicle.damage.DamageModifier
import com.atsuishio.superbwarfare.tools.ParticleTool

import java.util.UUID

import net.minecraft.server.level.ServerLevel
import net.minecraft.world.damagesource.DamageSource
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

import software.bernie.geckolib.core.animation.AnimatableManager

class Challenger1Entity(type: EntityType<Challenger1Entity>, world: Level) : GeoVehicleEntity(type, world) {

    /**
     * Each hit's damage is multiplied by getSourceAngle(source, 0.3f) and the entity argument is
     * ignored; the rule is chained onto the base modifier rather than replacing it.
     */
    override fun getDamageModifier(): DamageModifier {
        return super.getDamageModifier()
            .custom { _: Entity, source: DamageSource, damage: Float -> getSourceAngle(source, 0.3f) * damage }
    }

    override fun registerControllers(data: AnimatableManager.ControllerRegistrar) {
        ControllerBuilder(this, data)
    }

    override fun vehicleShoot(living: LivingEntity?, uuid: UUID?, targetPos: Vec3?) {
        val level = living?.m_9236_()
        if (level is ServerLevel) {
            if (living == this.m_146895_() && getWeaponIndex(0) == 0) {
                ParticleTool.spawnBigCannonMuzzleParticles(
                    this.getShootVec(living, 1f),
                    this.getShootPos(living, 1f),
                    level, this
                )
            }
        }

        // Runs on every call, after any particles, including when living is null.
        super.vehicleShoot(living, uuid, targetPos)
    }


    // Render

    override fun getTrackAnimationLength(): Int {
        return 100
    }


    // Properties

    override fun getTurretMaxHealth(): Float {
        return 150f
    }

    override fun getWheelMaxHealth(): Float {
        return 150f
    }

    override fun getEngineMaxHealth(): Float {
        return 200f
    }
}
