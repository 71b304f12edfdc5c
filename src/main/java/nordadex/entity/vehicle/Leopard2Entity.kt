/*
 * Defines a tracked GeoVehicleEntity that adds a source-dependent damage factor to the base
 * modifier and emits big-cannon muzzle particles before handing every shot to the base class.
 * Particles need a ServerLevel, a shooter equal to m_146895_() and getWeaponIndex(0) returning 0.
 * Track animation length is 100, and the turret, wheel and engine health caps are 150f, 150f and
 * 200f.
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

class Leopard2Entity(type: EntityType<Leopard2Entity>, world: Level) : GeoVehicleEntity(type, world) {
    /**
     * Multiplies each hit's damage by getSourceAngle(source, 0.3f), ignoring the entity argument;
     * chained onto the base modifier's rules.
     */
    override fun getDamageModifier(): DamageModifier{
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
                ParticleTool.spawnBigCannonMuzzleParticles(this.getShootVec(living, 1f), this.getShootPos(living, 1f), level, this)
            }
        }

        // Always reached, so the base shot still happens when the particle conditions fail.
        super.vehicleShoot(living, uuid, targetPos)
    }

    override fun getTrackAnimationLength(): Int {
        return 100
    }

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
