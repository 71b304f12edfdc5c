/*
 * Exercises the track path and the track renderer without a vehicle. TrackPathSystem is built from
 * wheel circles and sampled for poses by distance. TankTrackRenderer is prepared from a
 * PolyMeshModel of wheel bones, then lays belts, draws links and turns the wheels.
 */
package nordadex

import com.github.mcmodderanchor.simplebedrockmodel.v1.common.model.BedrockBone
import com.mojang.blaze3d.vertex.PoseStack
import com.velleagle.sbwoptimized.meshloader.PolyMeshModel
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.resources.ResourceLocation
import nordadex.client.renderer.entity.TankTrackRenderer
import nordadex.client.renderer.entity.TrackPathSystem
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import kotlin.math.PI
import kotlin.math.sin

class TrackTest {
    /**
     * Checks y and z within 1e-3 and ignores the pose's third value.
     */
    private fun assertNear(expected: TrackPathSystem.TrackPose, actual: TrackPathSystem.TrackPose) {
        assertEquals(expected.y, actual.y, 1e-3f)
        assertEquals(expected.z, actual.z, 1e-3f)
    }

    @Test
    fun `the path wraps a lone wheel, joins two, starts under the start wheel and wraps both ways`() {
        // The lone unit wheel is laid as a 96-sided polygon of 96 chords of 2 sin(π/96), giving
        // about 6.2821 against 2π's 6.2832.
        val polygon = (96 * 2 * sin(PI / 96)).toFloat()
        val path = TrackPathSystem()
        path.build(listOf(TrackPathSystem.Circle(0f, 0f, 1f)), null)
        assertEquals(polygon, path.totalLength, 1e-4f)
        assertNear(path.getPose(1.5f), path.getPose(1.5f + path.totalLength))
        // Distances wrap both ways, so -1.5 lands where totalLength - 1.5 does.
        assertNear(path.getPose(path.totalLength - 1.5f), path.getPose(-1.5f))
        val wheels = listOf(TrackPathSystem.Circle(0f, 0f, 1f), TrackPathSystem.Circle(4f, 0f, 1f))
        // Two wheels 4 apart add two straight runs of 4. The path starts one radius below the
        // start wheel's centre, at z 4.
        path.build(wheels, wheels[1])
        assertEquals(polygon + 8f, path.totalLength, 1e-4f)
        assertNear(TrackPathSystem.TrackPose(-1f, 4f, 0f), path.getPose(0f))
        path.build(emptyList(), null)
        assertEquals(TrackPathSystem.TrackPose(0f, 0f, 0f), path.getPose(3f))
    }

    /**
     * Makes a wheel bone pivoted at (x, 6, z), with one cube 4 wide, 12 high and 12 long around
     * it.
     */
    private fun wheel(name: String, x: Float, z: Float) =
        name to BedrockBone(name, null, floatArrayOf(x, 6f, z), listOf(floatArrayOf(x - 2, 0f, z - 6, x + 2, 12f, z + 6)))

    /**
     * linkedMapOf keeps bone order, so tests can vary which wheel comes first.
     */
    private fun body(vararg wheels: Pair<String, BedrockBone>) = PolyMeshModel(linkedMapOf(*wheels))

    private fun tracks(link: String = "track") = TankTrackRenderer(ResourceLocation("nordadex", "custom_geo/$link.geo.json"))

    /** The links of both belts, drawn through the buffer. */
    private fun drawn(tracks: TankTrackRenderer, body: PolyMeshModel): List<Vector3f> {
        tracks.prepare(body)
        val buffer = MultiBufferSource()
        // Draws by the fallback path, so the vertices land in the buffer where the test can read
        // them.
        tracks.renderFallback(PoseStack(), buffer, ResourceLocation("nordadex", "track"), 0f, 0f, 0)
        return buffer.buffers.values.flatMap { it.vertices }
    }

    @Test
    fun `wheels turn a whole number of times a lap`() {
        val body = body(wheel("Lroll1", 20f, -24f), wheel("Lroll2", 20f, 24f))
        val tracks = tracks().apply { prepare(body) }
        // A progress of 100 should bring the wheels back to angle 0, while 10 leaves them turned.
        tracks.animateWheels(100f, 0f)
        assertEquals(0f, body.boneMap["Lroll1"]!!.rotation.angle(), 1e-4f)
        // Returning to the bind pose makes the second run start from unturned wheels.
        body.applyPose(body.bindPose)
        tracks.animateWheels(10f, 0f)
        assertNotEquals(0f, body.boneMap["Lroll1"]!!.rotation.angle(), 1e-2f)
    }

    @Test
    fun `wheel bones are found by prefix, S first, with an _r radius in hundredths of a block`() {
        // Radius 0.12 and the link's 0.0625 give a 1.15-block path: 9 links of 0.125 blocks.
        assertEquals(9 * 24, drawn(tracks(), body(wheel("Lroll1_r12", 20f, 0f))).size)
        // Renaming the -24 wheel SLroll1 and placing it after Lroll1 still draws the same belt, so
        // the S wheel is taken first.
        assertEquals(drawn(tracks(), body(wheel("Lroll1", 20f, -24f), wheel("Lroll2", 20f, 24f))),
            drawn(tracks(), body(wheel("Lroll1", 20f, 24f), wheel("SLroll1", 20f, -24f))))
    }

    /**
     * Reads the private left and right fields and their belt by reflection, so renaming either one
     * breaks this test.
     */
    private fun belts(tracks: TankTrackRenderer) = listOf("left", "right").map { side ->
        val state = TankTrackRenderer::class.java.getDeclaredField(side).apply { isAccessible = true }.get(tracks)
        state.javaClass.getDeclaredField("belt").apply { isAccessible = true }.get(state)
    }

    @Test
    fun `both sides share one belt only when their wheels match`() {
        // Mirrored wheels share one belt object; shifting the right wheel 8 along z gives each
        // side its own.
        val (left, right) = belts(tracks().apply { prepare(body(wheel("Lroll1", 20f, 0f), wheel("Rroll1", -20f, 0f))) })
        assertNotNull(left)
        assertSame(left, right)
        val (left2, right2) = belts(tracks().apply { prepare(body(wheel("Lroll1", 20f, 0f), wheel("Rroll1", -20f, 8f))) })
        assertNotNull(right2)
        assertNotSame(left2, right2)
    }

    @Test
    fun `no belt is laid without the link model or without wheels`() {
        assertEquals(0, drawn(tracks("missing"), body(wheel("Lroll1", 20f, 0f))).size)
        // A bone named root matches no wheel prefix, so nothing is drawn.
        assertEquals(0, drawn(tracks(), body(wheel("root", 0f, 0f))).size)
    }
}
