package com.lorrevan.ubm.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow

/**
 * A PopupWindow built with [PopupWindowBuilder]: a fixed size, a content view, an optional dimmed
 * window behind it, and dismissal on an outside touch when enabled.
 */
class CustomPopWindow private constructor(private val context: Context, private val darken: Boolean) :
    PopupWindow() {

    override fun showAsDropDown(anchor: View?, xOff: Int, yOff: Int) {
        super.showAsDropDown(anchor, xOff, yOff)
        dim(if (darken) 0.7f else 1f)
    }

    override fun dismiss() {
        super.dismiss()
        dim(1f)
    }

    private fun dim(alpha: Float) {
        (context as? Activity)?.window?.let { window ->
            window.attributes = window.attributes.also { it.alpha = alpha }
        }
    }

    class PopupWindowBuilder(private val context: Context) {
        private var width = 0
        private var height = 0
        private var view: View? = null
        private var backgroundDark = false
        private var outsideDismiss = true

        fun size(width: Int, height: Int) = apply { this.width = width; this.height = height }

        fun setView(view: View) = apply { this.view = view }

        fun enableBackgroundDark(dark: Boolean) = apply { backgroundDark = dark }

        fun enableOutsideTouchableDismiss(dismiss: Boolean) = apply { outsideDismiss = dismiss }

        fun create(): CustomPopWindow = CustomPopWindow(context, backgroundDark).apply {
            contentView = view
            width = this@PopupWindowBuilder.width
            height = this@PopupWindowBuilder.height
            isFocusable = outsideDismiss
            isOutsideTouchable = outsideDismiss
            setBackgroundDrawable(ColorDrawable(0))
        }
    }
}
