/*
 * Builds a track path for the left and right wheel sets of a body mesh and draws chain links along
 * it. prepare loads the link model once and rebuilds whenever a different body mesh arrives.
 * During a rebuild, wheel bones matching each prefix are measured into circles, and
 * TrackPathSystem turns those circles into a path. A PhasedTrackBelt then places links on that
 * path using linkPose. animateWheels, drawVbo and renderFallback all map a 0..100 progress value
 * onto this state, skipping any side without a belt, and close releases everything so the next
 * prepare starts over.
 */
package nordadex.client.renderer.entity

import com.github.mcmodderanchor.simplebedrockmodel.v1.common.model.BedrockBone
import com.mojang.blaze3d.vertex.PoseStack
import com.velleagle.sbwoptimized.meshloader.PhasedTrackBelt
import com.velleagle.sbwoptimized.meshloader.PolyMeshLoader
import com.velleagle.sbwoptimized.meshloader.PolyMeshModel
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation
import org.joml.Matrix4f
import org.slf4j.LoggerFactory
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * 戦車の履帯を描画するヘルパ。
 *
 * 左右それぞれ、接頭辞に一致するホイールボーンの円から履帯の経路を作り、
 * 履帯リンクのモデルを経路に沿って一定間隔で並べて描画する。
 * 各ホイールは履帯1周あたりの整数回転数で回す。
 */
class TankTrackRenderer(
    private val trackModelPath: ResourceLocation,
    /** 履帯リンクの数。0なら経路長とリンク長から自動算出 */
    private val linkCount: Int = 0,
    /** ホイール円の半径に加えるオフセット */
    private val radiusOffset: Float = 0f,
    /** 履帯を外側へずらすオフセット */
    private val outwardOffset: Float = 0f,
    /** 左右のホイールボーン名の接頭辞 */
    private val leftPrefix: String = "Lroll",
    private val rightPrefix: String = "Rroll",
) {
    companion object {
        private val LOGGER = LoggerFactory.getLogger("SuperbModernCombat/TankTrack")
    }

    // === 履帯リンクのモデル ===
    private var trackMesh: PolyMeshModel? = null
    /**
     * Set even when loading fails, so a failed load is not retried until close resets it.
     */
    private var trackLoadAttempted = false

    /**
     * Body mesh the current belts were built from, compared by identity, so any new mesh instance
     * triggers a rebuild.
     */
    private var builtFor: PolyMeshModel? = null

    // === 左右の履帯状態 ===
    private val left = Side()
    private val right = Side()

    private class Side {
        val path = TrackPathSystem()
        var trackX = 0f
        var belt: PhasedTrackBelt? = null
        val wheels = ArrayList<Pair<BedrockBone, Int>>() // { ボーン, 履帯1周あたりの回転数 }
        // Circles in wheel order, index-aligned with wheels because both are appended together in
        // measureSide; samePath compares these between sides.
        var circles: List<TrackPathSystem.Circle> = emptyList()
    }

    /** リンクモデルは一度だけ読み込み、bodyMesh が変わったときに経路を作り直す */
    fun prepare(bodyMesh: PolyMeshModel) {
        if (trackMesh == null && !trackLoadAttempted) {
            trackLoadAttempted = true
            trackMesh = PolyMeshLoader.loadModel(trackModelPath)
            // Clearing this forces the build below to run now that the link mesh has been loaded.
            builtFor = null
        }
        if (builtFor !== bodyMesh) {
            build(bodyMesh)
            builtFor = bodyMesh
        }
    }

    /** ホイールボーンを履帯の進行値（0..100）に合わせて回す */
    fun animateWheels(leftTrack: Float, rightTrack: Float) {
        rotateWheels(left, leftTrack)
        rotateWheels(right, rightTrack)
    }

    private fun rotateWheels(side: Side, track: Float) {
        val cycle = track / 100f
        for ((bone, turns) in side.wheels) {
            // Example: track 25 gives cycle 0.25, and a wheel with 6 turns gets 1.5 % 1 = 0.5,
            // i.e. π radians. Because turns is an integer, 0 and 100 give the same angle, so the
            // wheel loops seamlessly with the belt.
            val rot = (cycle * turns % 1f) * (Math.PI.toFloat() * 2f)
            bone.rotation.rotateLocalX(rot)
        }
    }

    /**
     * 左右の履帯リンクを描画する。
     * 進行値（0..100）を value/100 * 経路長 の距離に換算してベルトに渡す。
     */
    fun drawVbo(poseStack: PoseStack, leftTrack: Float, rightTrack: Float, packedLight: Int) {
        drawSide(left, poseStack, leftTrack, packedLight)
        drawSide(right, poseStack, rightTrack, packedLight)
    }

    private fun drawSide(side: Side, poseStack: PoseStack, track: Float, light: Int) {
        val belt = side.belt ?: return
        poseStack.m_85836_()
        poseStack.m_85837_(side.trackX.toDouble(), 0.0, 0.0)
        // Example: track 50 on a path of length 40 passes distance 20 to the belt.
        belt.draw(poseStack.m_85850_().m_252922_(), track / 100f * side.path.totalLength, light)
        poseStack.m_85849_()
    }

    /**
     * VBO を使わず、バッファソース経由で履帯リンクを描画する代替パス
     */
    fun renderFallback(
        poseStack: PoseStack,
        buffer: MultiBufferSource,
        texture: ResourceLocation,
        leftTrack: Float,
        rightTrack: Float,
        packedLight: Int
    ) {
        // One vertex consumer with the given texture is shared by both sides.
        val vc = buffer.m_6299_(RenderType.m_110458_(texture))
        for ((side, track) in listOf(left to leftTrack, right to rightTrack)) {
            val belt = side.belt ?: continue
            poseStack.m_85836_()
            poseStack.m_85837_(side.trackX.toDouble(), 0.0, 0.0)
            belt.renderFallback(poseStack, vc, track / 100f * side.path.totalLength, packedLight)
            poseStack.m_85849_()
        }
    }

    fun close() {
        closeBelts()
        trackMesh?.close()
        trackMesh = null
        trackLoadAttempted = false
        builtFor = null
    }

    private fun closeBelts() {
        val l = left.belt
        val r = right.belt
        l?.close()
        // When both sides share one belt via samePath, it is closed only once.
        if (r !== l) r?.close()
        left.belt = null
        right.belt = null
    }

    private fun build(bodyMesh: PolyMeshModel) {
        // Old belts are closed, and wheels are cleared so measureSide can append fresh entries.
        closeBelts()
        left.wheels.clear()
        right.wheels.clear()
        val link = trackMesh
        val linkBounds = link?.cutoutBounds
        if (link == null || linkBounds == null) {
            LOGGER.warn("Track link model {} could not be loaded or has no mesh", trackModelPath)
            return
        }
        // Bounds indices 0 and 3 are averaged for the link's X centre, while 2 and 5 give its
        // length along the path.
        val linkCenterX = (linkBounds[0] + linkBounds[3]) * 0.5f
        // リンク内面のY（境界の[4]）をホイール半径に足して経路の円を作る
        val linkInnerY = linkBounds[4]
        val linkLength = linkBounds[5] - linkBounds[2]
        // Without a bone map the belts stay null, so nothing is drawn for this mesh.
        val boneMap = bodyMesh.boneMap ?: return
        measureSide(left, bodyMesh, boneMap, leftPrefix, linkCenterX, linkInnerY)
        measureSide(right, bodyMesh, boneMap, rightPrefix, linkCenterX, linkInnerY)
        left.belt = createBelt(left, link, linkLength, "left")
        right.belt = if (samePath(left, right)) left.belt else createBelt(right, link, linkLength, "right")
    }

    private fun measureSide(
        side: Side,
        bodyMesh: PolyMeshModel,
        boneMap: Map<String, BedrockBone>,
        prefix: String,
        linkCenterX: Float,
        linkInnerY: Float
    ) {
        // Example: prefix Lroll matches "Lroll3", "SLroll3" and "Lroll3_r45", capturing wheel
        // index 3; "Lroll3x" does not match.
        val pattern = Regex("^S?" + Regex.escape(prefix) + "(\\d+)(_.*)?$")
        val found = boneMap.mapNotNull { (name, b) ->
            val result = pattern.matchEntire(name) ?: return@mapNotNull null
            Triple(result.groupValues[1].toInt(), name, b)
        }.sortedWith(compareBy({ it.first }, { !it.second.startsWith("S") }))
        val circles = ArrayList<TrackPathSystem.Circle>()
        var sumX = 0f
        for ((_, name, bone) in found) {
            val shape = bodyMesh.measureWheel(bone)
            if (shape == null) {
                LOGGER.warn("Wheel bone {} has no mesh; skipped", name)
                continue
            }
            // 半径はボーン名の `_r<数値>` 指定があればそれを優先し、無ければ実測値を使う
            val radius = radiusOverride(name) ?: shape.radius
            // Circles lie in the Z/Y plane, with the radius enlarged so the path runs along the
            // link's inner face.
            circles.add(TrackPathSystem.Circle(shape.centerZ, shape.centerY, radius + linkInnerY + radiusOffset))
            sumX += shape.centerX
            side.wheels.add(bone to 0)
        }
        side.circles = circles
        if (circles.isEmpty()) {
            LOGGER.warn("No wheel bones found for prefix {} / S{}", prefix, prefix)
            return
        }
        side.path.build(circles, circles.first())
        // 各ホイールの半径と経路長から、履帯1周あたりの回転数を整数で算出
        val wheelsWithTurns = side.wheels.mapIndexed { i, (bone, _) ->
            val r = max(circles[i].radius - linkInnerY - radiusOffset, 0.001f)
            bone to max(1, (side.path.totalLength / (2f * PI.toFloat() * r)).roundToInt())
        }
        side.wheels.clear()
        side.wheels.addAll(wheelsWithTurns)
        // Mean wheel X minus the link centre, pushed outward by outwardOffset in the direction of
        // the mean's sign. Example: mean −0.8 with offset 0.1 gives −0.8 − linkCenterX − 0.1.
        side.trackX = sumX / circles.size - linkCenterX + (if (sumX / circles.size >= 0f) 1f else -1f) * outwardOffset
    }

    private fun createBelt(side: Side, link: PolyMeshModel, linkLength: Float, label: String): PhasedTrackBelt? {
        val length = side.path.totalLength
        // A path with no length gets no belt, so that side is skipped when drawing.
        if (length <= 0f) return null
        // A positive linkCount wins; otherwise, for example, length 12 with link length 0.25 gives
        // 48 links.
        val count = if (linkCount > 0) linkCount else max(1, (length / max(linkLength, 0.001f)).roundToInt())
        LOGGER.info(
            "Track {} ({}): wheels={}, path length={}, links={} (spacing={}, link length={})",
            label, trackModelPath, side.circles.size, "%.3f".format(length), count,
            "%.3f".format(length / count), "%.3f".format(linkLength)
        )
        return PhasedTrackBelt(link, count, length) { d, out -> linkPose(side.path, d, out) }
    }

    private fun samePath(a: Side, b: Side): Boolean {
        // Requires an existing left belt so that sharing yields a non-null belt. X is not compared
        // because trackX is applied separately at draw time.
        if (a.circles.size != b.circles.size || a.belt == null) return false
        return a.circles.indices.all {
            val ca = a.circles[it]
            val cb = b.circles[it]
            kotlin.math.abs(ca.y - cb.y) < 0.0001f && kotlin.math.abs(ca.z - cb.z) < 0.0001f &&
                    kotlin.math.abs(ca.radius - cb.radius) < 0.0001f
        }
    }

    /**
     * 経路上の距離distanceにおけるリンクの変換行列。
     * 経路上の位置（Y/Z）へ移動し、経路の接線に合わせてX軸回りに回転する。
     */
    private fun linkPose(path: TrackPathSystem, distance: Float, out: Matrix4f) {
        val pose = path.getPose(distance)
        out.identity()
            .translate(0f, pose.y, pose.z)
            .rotateX(-pose.rotXDeg * (PI.toFloat() / 180f))
    }

    private fun radiusOverride(boneName: String): Float? {
        // 名前末尾の `_r12` のような `_r<数値>` を 1/100 倍して半径とする
        val idx = boneName.lastIndexOf("_r")
        if (idx < 0) return null
        // Example: "Lroll2_r45" gives "45", so 0.45. "Lroll2_rear" fails toIntOrNull and falls
        // back to the measured radius.
        return boneName.substring(idx + 2).toIntOrNull()?.let { it / 100f }
    }
}
