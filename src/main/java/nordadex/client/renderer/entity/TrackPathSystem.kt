package nordadex.client.renderer.entity

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Closed track path around a set of wheels: the convex hull of points sampled on every wheel rim,
 * stored as a polyline that can be walked by distance.
 */
class TrackPathSystem {
    /** A wheel in the track plane: centre (z, y) and radius. */
    data class Circle(val z: Float, val y: Float, val radius: Float)

    /** Point on the path (y, z) and the direction angle of its segment in degrees. */
    data class TrackPose(val y: Float, val z: Float, val rotXDeg: Float)

    private var startZ = FloatArray(0)
    private var startY = FloatArray(0)
    private var dirZ = FloatArray(0)
    private var dirY = FloatArray(0)
    private var segLength = FloatArray(0)
    private var segAngleDeg = FloatArray(0)
    private var cumulative = FloatArray(0)
    private var originOffset = 0.0f

    /** Length of the closed path. */
    var totalLength = 0.0f
        private set

    /** @param circles every wheel: (z, y, radius)
     *  @param startWheel wheel whose nearest rim point on the path becomes distance zero, null for none */
    fun build(circles: List<Circle>, startWheel: Circle?) {
        totalLength = 0.0f
        originOffset = 0.0f
        // With no wheels every array is emptied and totalLength stays 0, so getPose returns the
        // zero pose.
        if (circles.isEmpty()) {
            setPolyline(FloatArray(0), FloatArray(0))
            return
        }

        // Each rim is sampled 96 times, one sample every 3.75 degrees. The hull is therefore a
        // polygon inside each rim: one wheel of radius 1 gives a totalLength of about 6.282 rather
        // than 2π.
        val px = FloatArray(circles.size * SAMPLES_PER_CIRCLE)
        val py = FloatArray(px.size)
        var point = 0
        for (circle in circles) {
            for (s in 0 until SAMPLES_PER_CIRCLE) {
                val angle = 2.0 * PI * s / SAMPLES_PER_CIRCLE
                px[point] = circle.z + (cos(angle) * circle.radius).toFloat()
                py[point] = circle.y + (sin(angle) * circle.radius).toFloat()
                point++
            }
        }

        // Coincident and collinear samples are popped by the hull, so overlapping wheels add no
        // extra vertices.
        val hull = convexHull(px, py)
        val hz = FloatArray(hull.size) { px[hull[it]] }
        val hy = FloatArray(hull.size) { py[hull[it]] }
        setPolyline(hz, hy)

        // If the bottom and top rim points are equally close, the bottom one wins.
        originOffset = if (startWheel == null || totalLength <= 0f) {
            0f
        } else {
            val bottom = nearestOnPath(startWheel.z, startWheel.y - startWheel.radius)
            val top = nearestOnPath(startWheel.z, startWheel.y + startWheel.radius)
            if (bottom.second <= top.second) bottom.first else top.first
        }
    }

    /** Pose on the closed path at [distance] along it, shifted by the origin offset and wrapped by [totalLength]. */
    fun getPose(distance: Float): TrackPose {
        if (totalLength <= 0.0f) return TrackPose(0.0f, 0.0f, 0.0f)
        // Kotlin's % keeps the sign of the dividend: -5 with totalLength 100 gives -5, which the
        // next line turns into 95.
        var d = (distance + originOffset) % totalLength
        if (d < 0f) d += totalLength
        // binary search latest segment whose start <= d (cumulative[0] must be 0)
        var lo = 0
        var hi = cumulative.size - 1
        while (lo < hi) {
            // Rounding mid up stops lo = mid from looping forever when hi = lo + 1.
            val mid = (lo + hi + 1) ushr 1
            if (cumulative[mid] <= d) lo = mid else hi = mid - 1
        }
        val t = d - cumulative[lo]
        return TrackPose(
            startY[lo] + dirY[lo] * t,
            startZ[lo] + dirZ[lo] * t,
            segAngleDeg[lo]
        )
    }

    private fun setPolyline(pz: FloatArray, py: FloatArray) {
        val n = pz.size
        startZ = FloatArray(n)
        startY = FloatArray(n)
        dirZ = FloatArray(n)
        dirY = FloatArray(n)
        segLength = FloatArray(n)
        segAngleDeg = FloatArray(n)
        cumulative = FloatArray(n)
        var total = 0.0f
        for (i in 0 until n) {
            // The last segment wraps back to the first point, closing the path.
            val j = (i + 1) % n
            val sdz = pz[j] - pz[i]
            val sdy = py[j] - py[i]
            val len = sqrt(sdz * sdz + sdy * sdy)
            startZ[i] = pz[i]
            startY[i] = py[i]
            segLength[i] = len
            // A zero-length segment gets a zero direction, so any pose on it stays at its start.
            dirZ[i] = if (len > 0f) sdz / len else 0f
            dirY[i] = if (len > 0f) sdy / len else 0f
            // segment direction angle: atan2(Δy, Δz) in degrees
            segAngleDeg[i] = (atan2(sdy, sdz) * (180.0 / PI)).toFloat()
            // cumulative[i] is the length before segment i, so cumulative[0] is zero as getPose
            // requires.
            cumulative[i] = total
            total += len
        }
        totalLength = total
    }

    /** Closed-path distance at the polyline point nearest (z, y), and the distance to that point. */
    private fun nearestOnPath(z: Float, y: Float): Pair<Float, Float> {
        var bestDist = Float.MAX_VALUE
        var bestS = 0f
        for (i in segLength.indices) {
            val len = segLength[i]
            // The projection is clamped to the segment. Squared distances are compared, and only
            // the winner is square-rooted.
            val along = ((z - startZ[i]) * dirZ[i] + (y - startY[i]) * dirY[i]).coerceIn(0f, len)
            val px = startZ[i] + dirZ[i] * along
            val py = startY[i] + dirY[i] * along
            val d = (px - z) * (px - z) + (py - y) * (py - y)
            if (d < bestDist) {
                bestDist = d
                bestS = cumulative[i] + along
            }
        }
        return bestS to sqrt(bestDist)
    }

    /** Monotone-chain convex hull; returns hull vertex indices in counter-clockwise order. */
    private fun convexHull(px: FloatArray, py: FloatArray): IntArray {
        val order = (px.indices).sortedWith(compareBy({ px[it] }, { py[it] }))
        // build never reaches this with at least one wheel, since each wheel supplies 96 points.
        if (order.size < 3) return order.toIntArray()
        val hull = IntArray(order.size * 2)
        var k = 0
        for (p in order) { // lower hull
            while (k >= 2 && cross(px, py, hull[k - 2], hull[k - 1], p) <= 0f) k--
            hull[k++] = p
        }
        // Upper-hull popping stops at lower, so the last lower-hull point is kept.
        val lower = k + 1
        for (i in order.size - 2 downTo 0) { // upper hull
            val p = order[i]
            while (k >= lower && cross(px, py, hull[k - 2], hull[k - 1], p) <= 0f) k--
            hull[k++] = p
        }
        return hull.copyOf(k - 1) // last point duplicates the first
    }

    private fun cross(px: FloatArray, py: FloatArray, o: Int, a: Int, b: Int): Float =
        (px[a] - px[o]) * (py[b] - py[o]) - (py[a] - py[o]) * (px[b] - px[o])

    companion object {
        private const val SAMPLES_PER_CIRCLE = 96
    }
}
