/*
 * Runs each vehicle model's custom animations on fresh GeoBones and checks the results: which
 * store bones hide for a given round count, when the root hides, and the angles the two jets give
 * their flaps, fins, propeller and gear. Models are paired with their types once, and each check
 * sets up a new client-side vehicle through a receiver lambda. The zoom flag is static on
 * VehicleModel, so the test that sets it also resets it.
 */
package nordadex

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import example.Host
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import nordadex.client.model.entity.Challenger1Model
import nordadex.client.model.entity.F15CModel
import nordadex.client.model.entity.Leopard2Model
import nordadex.client.model.entity.MIG21Model
import nordadex.init.ModEntities
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import software.bernie.geckolib.cache.`object`.GeoBone
import software.bernie.geckolib.core.animation.AnimationState

@Suppress("UNCHECKED_CAST")
class ModelTest {
    init {
        Host.renderers // the game starts the mod first
    }

    /**
     * Casting to the VehicleEntity forms lets all four pairs share one loop; the casts are
     * unchecked, hence the suppression.
     */
    private val models = listOf(
        Challenger1Model() to ModEntities.CHALLENGER_1, Leopard2Model() to ModEntities.LEOPARD_2,
        F15CModel() to ModEntities.F15C, MIG21Model() to ModEntities.MIG21
    ).map { (model, type) -> model as VehicleModel<VehicleEntity> to type.get() as EntityType<VehicleEntity> }
    /**
     * A store bone should hide when its weapon has fewer rounds than its number: with 2 rounds,
     * missile1, missile2 and bomb1 hide.
     */
    private val thresholds = mapOf("missile1" to 4, "missile2" to 3, "missile3" to 2, "missile4" to 1, "bomb1" to 3, "bomb2" to 2, "bomb3" to 1)

    private fun hidden(model: VehicleModel<VehicleEntity>, type: EntityType<VehicleEntity>, setUp: VehicleEntity.() -> Unit): List<String> {
        // New bones are made on each call, so no hidden flag carries over. The keys keep insertion
        // order, so the result lists stores in this order with root last.
        val bones = (thresholds.keys + "root").map { GeoBone(it) }
        model.setCustomAnimations(Host.vehicle(type, Level(true)).apply(setUp), AnimationState(1f), bones)
        return bones.filter { it.isHidden }.map { it.name }
    }

    @Test
    fun `stores hide once fewer rounds remain than their threshold, and none without gun data`() {
        for ((model, type) in models) {
            assertEquals(emptyList<String>(), hidden(model, type) {})
            for (ammo in 0..4) {
                val expected = thresholds.keys.filter { ammo < thresholds.getValue(it) }
                assertEquals(expected, hidden(model, type) { guns += listOf(VehicleEntity.GunData("Missile", ammo), VehicleEntity.GunData("Bomb", ammo)) })
            }
        }
    }

    @Test
    fun `root hides only while zooming with weapon 2`() {
        // Four cases per model; only zooming with weapon 2 selected for seat 0 should hide the
        // root.
        for ((model, type) in models) for (zooming in listOf(false, true)) for (weapon in listOf(0, 2)) {
            VehicleModel.turretControllerZooming = zooming
            try {
                assertEquals(zooming && weapon == 2, "root" in hidden(model, type) { setWeaponIndex(0, weapon) })
            } finally {
                VehicleModel.turretControllerZooming = false
            }
        }
    }

    @Test
    fun `the jets turn their flaps, tail fins, propeller and gear`() {
        val deg = 0.017453292f
        // Indexes 2 and 3 are the F-15C and MiG-21 pairs, whose outer flap bones have different
        // names.
        for ((jetModel, outerFlap) in listOf(models[2] to "LFlap", models[3] to "wingLR2")) {
            val (model, type) = jetModel
            val jet = Host.vehicle(type, Level(true)).apply {
                flap1LRot = 20f
                flap1L2Rot = 20f
                flap2LRot = 20f
                flap3RotO = 40f
                flap3Rot = 60f
                propellerRot = 4f
                gearRot = 90f
            }
            val bones = listOf("BLFlap", outerFlap, "wingLB", "weiyiL", "weiyiR", "qianzhou", "qianzhou2", "gear", "gear3").map { GeoBone(it) }
            model.setCustomAnimations(jet, AnimationState(0.5f), bones)
            // At 0.5, BLFlap gets half of flap1LRot's 20. The propeller gets half of 4 with no
            // degree conversion, and the gear gets its full 90 degrees.
            val expected = listOf(floatArrayOf(10 * deg, 0f, 0f), floatArrayOf(15 * deg, 0f, 0f), floatArrayOf(10 * deg, 0f, 0f),
                floatArrayOf(0f, 20 * deg, 0f), floatArrayOf(0f, 20 * deg, 0f), floatArrayOf(0f, 0f, 2f), floatArrayOf(0f, 0f, 2f),
                floatArrayOf(90 * deg, 0f, 0f), floatArrayOf(90 * deg, 0f, 0f))
            bones.zip(expected).forEach { (bone, rotation) -> assertArrayEquals(rotation, floatArrayOf(bone.rotX, bone.rotY, bone.rotZ), 1e-5f, bone.name) }
        }
    }
}
