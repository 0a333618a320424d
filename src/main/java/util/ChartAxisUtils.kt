package util

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorrevan.ubm.R

/** Time labels under a chart whose x axis spans a trip. */
object ChartAxisUtils {

    private const val LABELS = 5

    /** Puts LABELS evenly spaced elapsed times ("mm:ss") from 0 to [seconds] into [layout]. */
    @JvmStatic
    fun addTimeLabels(context: Context, seconds: Long, layout: LinearLayout) {
        layout.removeAllViews()
        for (i in 0 until LABELS) {
            val t = seconds * i / (LABELS - 1)
            layout.addView(TextView(context).apply {
                text = "%02d:%02d".format(t / 60, t % 60)
                textSize = 11f
                setTextColor(ContextCompat.getColor(context, R.color.color_a6000000))
                gravity = when (i) { 0 -> Gravity.START; LABELS - 1 -> Gravity.END; else -> Gravity.CENTER }
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
    }
}
