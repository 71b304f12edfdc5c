/*
 * Animates the F15C aircraft model bone by bone. collectTransform returns, for each known bone
 * name, a callback that receives the bone, the entity and the render state. Missile and bomb bones
 * are hidden as the "Missile" and "Bomb" ammo drops. Flap, tail, gear and qianzhou bones are
 * rotated from angle fields on F15CEntity, most of which are previous/current pairs combined with
 * state.partialTick. The root bone follows the zoom rule.
 */
package nordadex.client.model.entity

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import net.minecraft.util.Mth
import nordadex.entity.vehicle.F15CEntity

// F15C
class F15CModel : VehicleModel<F15CEntity>() {
    /**
     * Angle fields are multiplied by 0.017453292 (pi/180), turning degrees into radians. The
     * qianzhou bones take the propeller value unconverted, and the gear bones use gearRot
     * directly, without partialTick. The tail bones bound their value by -20 and 20 first, and
     * LFlap and RFlap scale theirs by 1.5. Missile thresholds run from 4 down to 1 and bomb
     * thresholds from 3 down to 1, so with one bomb left only bomb3 shows. Unlisted bones get
     * null.
     */
    override fun collectTransform(boneName: String): TransformContext<F15CEntity>? = when (boneName) {
        "missile1" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideMissile(entity, 4))
        }

        "missile2" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideMissile(entity, 3))
        }

        "missile3" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideMissile(entity, 2))
        }

        "missile4" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideMissile(entity, 1))
        }

        "weiyiL", "weiyiR" -> TransformContext { bone, entity, state ->
            bone.setRotY(
                Mth.m_14036_(
                    Mth.m_14179_(state.partialTick, entity.flap3RotO, entity.flap3Rot),
                    -20f,
                    20f
                ) * 0.017453292f
            )
        }

        "wingLB" -> TransformContext { bone, entity, state ->
            bone.setRotX(
                Mth.m_14179_(state.partialTick, entity.flap2LRotO, entity.flap2LRot) * 0.017453292f
            )
        }

        "wingRB" -> TransformContext { bone, entity, state ->
            bone.setRotX(
                Mth.m_14179_(state.partialTick, entity.flap2RRotO, entity.flap2RRot) * 0.017453292f
            )
        }

        "qianzhou2", "qianzhou" -> TransformContext { bone, entity, state ->
            bone.setRotZ(Mth.m_14179_(state.partialTick, entity.propellerRotO, entity.propellerRot))
        }

        "gear", "gear2", "gear3" -> TransformContext { bone, entity, state ->
            bone.setRotX(entity.gearRot * 0.017453292f)
        }

        "root" -> TransformContext { bone, entity, _ ->
            bone.setHidden(
                shouldHideRoot(entity)
            )
        }

        "LFlap" -> TransformContext { bone, entity, state ->
            bone.setRotX(
                1.5f * Mth.m_14179_(state.partialTick, entity.flap1L2RotO, entity.flap1L2Rot) * 0.017453292f
            )
        }

        "RFlap" -> TransformContext { bone, entity, state ->
            bone.setRotX(
                1.5f * Mth.m_14179_(state.partialTick, entity.flap1R2RotO, entity.flap1R2Rot) * 0.017453292f
            )
        }


        "bomb1" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideBomb(entity, 3))
        }


        "bomb2" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideBomb(entity, 2))
        }


        "bomb3" -> TransformContext { bone, entity, _ ->
            bone.setHidden(shouldHideBomb(entity, 1))
        }

        "BLFlap" -> TransformContext { bone, entity, state ->
            bone.setRotX(
                1.0f * Mth.m_14179_(state.partialTick, entity.flap1LRotO, entity.flap1LRot) * 0.017453292f
            )
        }

        "BRFlap" -> TransformContext { bone, entity, state ->
            bone.setRotX(
                1.0f * Mth.m_14179_(state.partialTick, entity.flap1RRotO, entity.flap1RRot) * 0.017453292f
            )
        }

        else -> null
    }

    // A bone is hidden once fewer than `ammo` rounds remain
    fun shouldHideMissile(vehicle: VehicleEntity, ammo: Int): Boolean {
        // Without "Missile" gun data the bone stays visible. Otherwise, for example, 2 rounds
        // against threshold 3 gives 2 < 3, so the bone is hidden.
        val gunData = vehicle.getGunData("Missile") ?: return false
        return gunData.ammo.get() < ammo
    }

    /**
     * The same rule applies to the "Bomb" gun data: missing data keeps the bone shown, and it
     * hides once ammo falls below the threshold.
     */
    fun shouldHideBomb(vehicle: VehicleEntity, ammo: Int): Boolean {
        val gunData = vehicle.getGunData("Bomb") ?: return false
        return gunData.ammo.get() < ammo
    }

    /**
     * Hides the root bone only when the inherited hideForTurretControllerWhileZooming flag is set
     * and weapon index 0 is 2.
     */
    fun shouldHideRoot(vehicle: F15CEntity): Boolean {
        return hideForTurretControllerWhileZooming && vehicle.getWeaponIndex(0) == 2
    }

}
