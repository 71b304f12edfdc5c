/*
 * Animates the MIG21Entity model each frame. collectTransform returns a TransformContext for each
 * bone name it handles and null otherwise. Each context reads entity fields, and in most cases the
 * render state's partialTick, to set a bone's visibility or rotation. Weapon bones hide according
 * to ammo counts. Control-surface, propeller and gear bones rotate from previous and current
 * values that the entity stores in pairs.
 */
package nordadex.client.model.entity

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import net.minecraft.util.Mth
import nordadex.entity.vehicle.MIG21Entity

class MIG21Model: VehicleModel<MIG21Entity>() {
    /**
     * Most angle bones blend their RotO/Rot pair with state.partialTick through Mth.m_14179_, then
     * multiply by 0.017453292 (pi/180) to convert degrees to radians. wingLR2 and wingRR2 are also
     * scaled by 1.5. Both weiyi bones use flap3, passed through Mth.m_14036_ with bounds -20 and
     * 20 before the conversion. The two qianzhou bones take the blended propeller value without
     * the factor. The gear bones read gearRot directly, with no partialTick blend. Bomb bones hide
     * as Bomb ammo drops: bomb1 below 3, bomb3 only at 0.
     */
    override fun collectTransform(boneName: String): TransformContext<MIG21Entity>? = when (boneName) {
        "missile1" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 4) }
        "missile2" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 3) }
        "missile3" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 2) }
        "missile4" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideMissile(entity, 1) }
        "root" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideRoot(entity) }
        "bomb1" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideBomb(entity, 3) }
        "bomb2" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideBomb(entity, 2) }
        "bomb3" -> TransformContext { bone, entity, _ -> bone.isHidden = shouldHideBomb(entity, 1) }
        "wingLR2" -> TransformContext { bone, entity, state -> bone.rotX = 1.5f * Mth.m_14179_(state.partialTick, entity.flap1L2RotO, entity.flap1L2Rot) * 0.017453292f }
        "wingRR2" -> TransformContext { bone, entity, state -> bone.rotX = 1.5f * Mth.m_14179_(state.partialTick, entity.flap1R2RotO, entity.flap1R2Rot) * 0.017453292f }
        "BLFlap" -> TransformContext { bone, entity, state -> bone.rotX = 1.0f * Mth.m_14179_(state.partialTick, entity.flap1LRotO, entity.flap1LRot) * 0.017453292f }
        "BRFlap" -> TransformContext { bone, entity, state -> bone.rotX = 1.0f * Mth.m_14179_(state.partialTick, entity.flap1RRotO, entity.flap1RRot) * 0.017453292f }
        "wingLB" -> TransformContext { bone, entity, state -> bone.rotX = Mth.m_14179_(state.partialTick, entity.flap2LRotO, entity.flap2LRot) * 0.017453292f }
        "wingRB" -> TransformContext { bone, entity, state -> bone.rotX = Mth.m_14179_(state.partialTick, entity.flap2RRotO, entity.flap2RRot) * 0.017453292f }
        "weiyiL" -> TransformContext { bone, entity, state -> bone.rotY = Mth.m_14036_(Mth.m_14179_(state.partialTick, entity.flap3RotO, entity.flap3Rot), -20f, 20f) * 0.017453292f }
        "weiyiR" -> TransformContext { bone, entity, state -> bone.rotY = Mth.m_14036_(Mth.m_14179_(state.partialTick, entity.flap3RotO, entity.flap3Rot), -20f, 20f) * 0.017453292f }
        "qianzhou2" -> TransformContext { bone, entity, state -> bone.rotZ = Mth.m_14179_(state.partialTick, entity.propellerRotO, entity.propellerRot) }
        "qianzhou" -> TransformContext { bone, entity, state -> bone.rotZ = Mth.m_14179_(state.partialTick, entity.propellerRotO, entity.propellerRot) }
        "gear" -> TransformContext { bone, entity, _ -> bone.rotX = entity.gearRot * 0.017453292f }
        "gear2" -> TransformContext { bone, entity, _ -> bone.rotX = entity.gearRot * 0.017453292f }
        "gear3" -> TransformContext { bone, entity, _ -> bone.rotX = entity.gearRot * 0.017453292f }
        else -> null
    }

    /**
     * When the entity has no "Bomb" entry, the result is false, so the bomb bones stay visible.
     */
    fun shouldHideBomb(vehicle: VehicleEntity, ammo: Int) = vehicle.getGunData("Bomb")?.let { it.ammo.get() < ammo } ?: false
    /**
     * missile1 hides below 4 Missile ammo and missile4 only at 0. With no "Missile" entry, all
     * missile bones stay visible.
     */
    fun shouldHideMissile(vehicle: VehicleEntity, ammo: Int) = vehicle.getGunData("Missile")?.let { it.ammo.get() < ammo } ?: false
    /**
     * The root bone is hidden only while hideForTurretControllerWhileZooming holds and slot 0's
     * weapon index is 2.
     */
    fun shouldHideRoot(vehicle: MIG21Entity) = hideForTurretControllerWhileZooming && vehicle.getWeaponIndex(0) == 2
}
