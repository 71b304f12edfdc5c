/*
 * Drives bone visibility for the tank model. collectTransform gives each known bone name a
 * callback that receives the bone and the entity. The missile and bomb bones compare the vehicle's
 * remaining "Missile" and "Bomb" ammo against fixed thresholds, so rounds disappear one at a time
 * as they are used. The root bone follows the zoom rule in shouldHideRoot.
 */
package nordadex.client.model.entity

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import nordadex.entity.vehicle.Challenger1Entity

// 挑战者1主战坦克
class Challenger1Model : VehicleModel<Challenger1Entity>() {
    /**
     * Thresholds run in reverse: missile1 needs 4 rounds and missile4 needs 1. With 2 missiles
     * left, missile1 and missile2 are hidden while missile3 and missile4 stay shown. Bones not
     * named here get null and no callback.
     */
    override fun collectTransform(boneName: String): TransformContext<Challenger1Entity>? {
        return when (boneName) {
            "missile1" -> TransformContext { bone, entity: Challenger1Entity, _ ->
                bone.setHidden(
                    shouldHideMissile(entity, 4)
                )
            }
            "missile2" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideMissile(entity, 3)
                )
            }
            "missile3" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideMissile(entity, 2)
                )
            }
            "missile4" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideMissile(entity, 1)
                )
            }
            "root" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideRoot(entity)
                )
            }
            "bomb1" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideBomb(entity, 3)
                )
            }
            "bomb2" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideBomb(entity, 2)
                )
            }
            "bomb3" -> TransformContext { bone, entity, _ ->
                bone.setHidden(
                    shouldHideBomb(entity, 1)
                )
            }
            else -> null
        }
    }

    /**
     * The bone is hidden once fewer than ammo rounds remain. A vehicle with no "Bomb" gun data
     * keeps the bone visible.
     */
    fun shouldHideBomb(vehicle: VehicleEntity, ammo: Int): Boolean {
        val gunData = vehicle.getGunData("Bomb") ?: return false
        return gunData.ammo.get() < ammo
    }

    fun shouldHideMissile(vehicle: VehicleEntity, ammo: Int): Boolean {
        val gunData = vehicle.getGunData("Missile") ?: return false
        return gunData.ammo.get() < ammo
    }

    /**
     * True only when the inherited hideForTurretControllerWhileZooming flag is set and weapon
     * index 0 equals 2.
     */
    fun shouldHideRoot(vehicle: Challenger1Entity): Boolean {
        return hideForTurretControllerWhileZooming && vehicle.getWeaponIndex(0) == 2
    }
}
