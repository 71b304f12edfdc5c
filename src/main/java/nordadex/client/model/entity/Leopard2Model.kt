/*
 * Sets per-frame visibility of bones on the Leopard2Entity model. collectTransform maps a bone
 * name to a TransformContext, or returns null for bones it leaves untouched. Each context writes
 * bone.isHidden from the entity's current gun data or weapon selection, so the missile and bomb
 * bones drop out one by one as their ammo runs down.
 */
package nordadex.client.model.entity

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import nordadex.entity.vehicle.Leopard2Entity

class Leopard2Model: VehicleModel<Leopard2Entity>() {
    /**
     * missileN is hidden once Missile ammo falls below 5 - N, and bombN once Bomb ammo falls below
     * 4 - N. For example, with Missile ammo at 2, missile1 and missile2 hide while missile3 and
     * missile4 stay visible.
     */
    override fun collectTransform(boneName: String): TransformContext<Leopard2Entity>? = when (boneName) {
        "missile1" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 4) }
        "missile2" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 3) }
        "missile3" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 2) }
        "missile4" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 1) }
        "root" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideRoot(entity) }
        "bomb1" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideBomb(entity, 3) }
        "bomb2" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideBomb(entity, 2) }
        "bomb3" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideBomb(entity, 1) }
        else -> null
    }

    /**
     * If the vehicle has no "Bomb" gun data, this yields false, so the bomb bones stay shown.
     */
    fun shouldHideBomb(vehicle: VehicleEntity, ammo: Int) = vehicle.getGunData("Bomb")?.let { it.ammo.get() < ammo } ?: false
    fun shouldHideMissile(vehicle: VehicleEntity, ammo: Int) = vehicle.getGunData("Missile")?.let { it.ammo.get() < ammo } ?: false
    /**
     * Both conditions must hold: hideForTurretControllerWhileZooming must be set, and the weapon
     * index in slot 0 must be 2.
     */
    fun shouldHideRoot(vehicle: Leopard2Entity) = hideForTurretControllerWhileZooming && vehicle.getWeaponIndex(0) == 2
}
