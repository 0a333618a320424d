/*
 * Draws a rounded stroked arc whose sweep follows a clamped value. setValue stores the value and
 * invalidates the view, and onDraw rebuilds the oval from the current size on every draw.
 */
package com.lorrevan.ubm.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lorrevan.ubm.R

/** The score ring of the details header: an arc filled in proportion to a 0-100 value. */
class DialogDetailsProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val stroke = resources.displayMetrics.density * 6
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = stroke
        strokeCap = Paint.Cap.ROUND
        color = ContextCompat.getColor(context, R.color.color_ff206cff)
    }
    private val oval = RectF()
    private var value = 0f

    fun setValue(value: Float) {
        // Out-of-range input is clamped, not rejected: 150 becomes 100 and -5 becomes 0.
        this.value = value.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        oval.set(stroke, stroke, width - stroke, height - stroke)
        // The arc starts at 135 degrees and a full value sweeps 270, so 50 gives a 135 degree arc;
        // the oval is inset by the stroke width.
        canvas.drawArc(oval, 135f, 270f * value / 100f, false, paint)
    }
}
