package compress

import com.lorrevan.ubm.data.model.RoutePoint
import kotlin.math.cos
import kotlin.math.hypot

/**
 * Simplifies a route with Douglas-Peucker: keeps the first and last point and every point that
 * lies more than [tolerance] metres (10 unless given) from the line through the points kept around it.
 */
class ListCompressor(private val points: List<RoutePoint>, private val tolerance: Float = 10f) {

    fun compress(): List<RoutePoint> {
        if (points.size < 3) return points.toList()
        val keep = BooleanArray(points.size)
        keep[0] = true
        keep[points.size - 1] = true
        val stack = ArrayDeque(listOf(0 to points.size - 1))
        while (stack.isNotEmpty()) {
            val (first, last) = stack.removeLast()
            var farthest = -1
            var max = tolerance.toDouble()
            for (i in first + 1 until last) {
                val d = distance(points[i], points[first], points[last])
                if (d > max) {
                    max = d
                    farthest = i
                }
            }
            if (farthest > 0) {
                keep[farthest] = true
                stack.addLast(first to farthest)
                stack.addLast(farthest to last)
            }
        }
        return points.filterIndexed { i, _ -> keep[i] }
    }

    /** Metres from p to the segment a-b, on a local flat projection around a. */
    private fun distance(p: RoutePoint, a: RoutePoint, b: RoutePoint): Double {
        val mPerLng = M_PER_DEG * cos(Math.toRadians(a.latitude))
        val bx = (b.longitude - a.longitude) * mPerLng
        val by = (b.latitude - a.latitude) * M_PER_DEG
        val px = (p.longitude - a.longitude) * mPerLng
        val py = (p.latitude - a.latitude) * M_PER_DEG
        val len2 = bx * bx + by * by
        val t = if (len2 == 0.0) 0.0 else ((px * bx + py * by) / len2).coerceIn(0.0, 1.0)
        return hypot(px - t * bx, py - t * by)
    }

    private companion object {
        const val M_PER_DEG = 111_320.0
    }
}
