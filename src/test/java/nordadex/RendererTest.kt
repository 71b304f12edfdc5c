/*
 * Renders the tanks and jets through their real renderers into host frames, then inspects the
 * loaded mesh's bones and vertices. A frame splits its vertices between a VBO and a plain buffer,
 * which shows which path drew them, and bones are read back as Euler degrees. The tests cover
 * hidden stores, track link counts, turret and barrel poses, track wrap at the seam, and freeing
 * meshes on logout or reload.
 */
package nordadex

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity
import com.github.mcmodderanchor.simplebedrockmodel.v1.common.model.BedrockBone
import example.Host
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import nordadex.init.ModEntities
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

@Suppress("UNCHECKED_CAST")
class RendererTest {
    init {
        Host.renderers // the game starts the mod first
    }

    private val tanks = listOf(ModEntities.CHALLENGER_1.get(), ModEntities.LEOPARD_2.get()).map { it as EntityType<VehicleEntity> }

    /**
     * Renders one frame of a new client-side vehicle and returns the mesh bone map; the !! fails
     * if no mesh is loaded.
     */
    private fun <T : VehicleEntity> bonesAfterRender(type: EntityType<T>, partialTick: Float = 1f, setUp: T.() -> Unit): Map<String, BedrockBone> {
        val renderer = Host.renderer(type)
        Host.render(renderer, Host.vehicle(type, Level(true)).apply(setUp), partialTick)
        return Host.mesh(renderer)!!.boneMap
    }

    /**
     * Converts the rotation quaternion to XYZ Euler angles, scaled from radians to degrees.
     */
    private fun BedrockBone.euler() = rotation.getEulerAnglesXYZ(Vector3f()).mul(57.29578f)

    @Test
    fun `a tank is drawn with both track belts, by VBO in the world and by buffer in a GUI`() {
        for (type in tanks) {
            val renderer = Host.renderer(type)
            val tank = Host.vehicle(type, Level(true)).apply { guns += VehicleEntity.GunData("Missile", 1) }
            val world = Host.render(renderer, tank)
            val bones = Host.mesh(renderer)!!.boneMap
            // One missile round hides missile1 to missile3, whose thresholds are 4, 3 and 2.
            assertEquals(listOf("missile1", "missile2", "missile3"), bones.values.filter { !it.visible }.map { it.name })
            // The placeholder wheels lay a 7.62-block path: 61 links of 0.125 blocks a side.
            assertEquals((bones.size - 3 + 2 * 61) * 24, world.vbo.size)
            // In a GUI the same vertices go to the buffer instead, and the world frame writes none
            // there.
            val gui = Host.render(renderer, tank, gui = true)
            assertEquals(listOf(0, 0), listOf(world.buffer.size, gui.vbo.size))
            assertEquals(world.vbo, gui.buffer)
        }
    }

    @Test
    fun `the turret turns, the barrel's pitch is clamped and recoil pushes it back at most 4 pixels`() {
        for ((type, pitched) in tanks.zip(listOf("barrel", "barrelset"))) {
            // The expected pitch is the negated turretXRot clamped to the entity's default -10 to
            // 20, so -60 gives 20 and 30 gives -10. Recoil 0.01 expects 2 pixels back and 0.05
            // expects the 4-pixel cap.
            for ((turretX, recoil, pitch, back) in listOf(listOf(-60f, 0.01f, 20f, 2f), listOf(30f, 0.05f, -10f, 4f))) {
                val bones = bonesAfterRender(type) {
                    turretYRot = 30f
                    turretXRot = turretX
                    recoilShake = recoil.toDouble()
                }
                assertEquals(30f, bones["turret"]!!.euler().y, 1e-3f)
                assertEquals(pitch, bones[pitched]!!.euler().x, 1e-3f)
                assertEquals(-back, bones["barrel"]!!.z, 1e-4f)
            }
        }
    }

    @Test
    fun `track progress takes the short way across the seam`() {
        for (type in tanks) {
            // At partial tick 0.5, 98 to 2 crosses the seam at 100 going forward and 2 to 98
            // crosses it going backward. Both midpoints therefore land on 0, where the wheels sit
            // unturned; a plain lerp would give 50.
            val bones = bonesAfterRender(type, 0.5f) {
                leftTrackO = 98f
                leftTrack = 2f
                rightTrackO = 2f
                rightTrack = 98f
            }
            for (wheel in listOf("Lroll1", "Rroll3")) assertEquals(0f, bones[wheel]!!.rotation.angle(), 1e-4f, wheel)
        }
    }

    @Test
    fun `a logout or a reload frees a tank's meshes and the next frame loads them again`() {
        for (type in tanks) {
            val renderer = Host.renderer(type)
            val tank = Host.vehicle(type, Level(true))
            // all is the frame's full output, so the reloaded mesh must draw it identically.
            val before = Host.render(renderer, tank).all
            Host.logOut()
            assertNull(Host.mesh(renderer))
            assertEquals(before, Host.render(renderer, tank).all)
            // A resource reload builds a new renderer, which frees the meshes of the one it replaces.
            Host.renderer(type)
            assertNull(Host.mesh(renderer))
        }
    }

    @Test
    fun `a jet turns its flaps, hides its stores and pitches about its pivot`() {
        // Both jets render with the same flap, store and pose setup; only the name of the outer
        // flap bone differs.
        for ((type, outerFlap) in listOf(ModEntities.F15C.get() to "LFlap", ModEntities.MIG21.get() to "wingLR2").map { (type, flap) -> type as EntityType<VehicleEntity> to flap }) {
            val renderer = Host.renderer(type)
            val jet = Host.vehicle(type, Level(true)).apply {
                flap1LRot = 10f
                flap1L2Rot = 10f
                guns += VehicleEntity.GunData("Bomb", 0)
                f_19859_ = 180f
                setYRot(180f)
                f_19860_ = 90f
                setXRot(90f)
            }
            val frame = Host.render(renderer, jet)
            val bones = Host.mesh(renderer)!!.boneMap
            assertEquals(10f, bones["BLFlap"]!!.euler().x, 1e-3f)
            // With both flap values at 10, the outer flap expects 15 degrees, not 10.
            assertEquals(15f, bones[outerFlap]!!.euler().x, 1e-3f)
            // Zero bomb rounds hide all three bombs.
            assertEquals(listOf("bomb1", "bomb2", "bomb3"), bones.values.filter { !it.visible }.map { it.name })
            // Jets draw through the buffer only.
            assertEquals(0, frame.vbo.size)
            // The root's first corner, (-4, 16, -48) pixels, pitched 90 degrees about (0, 1.5, 0).
            assertTrue(frame.buffer[0].distance(Vector3f(-0.25f, -1.5f, 0.5f)) < 1e-4f, "${frame.buffer[0]}")
        }
    }
}
