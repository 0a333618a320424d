package com.lorrevan.ubm.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.lorrevan.ubm.R

/**
 * View state codes, one distinct value each from 0 to 3.
 */
private const val VIEW_STATE_CONTENT = 0

private const val VIEW_STATE_ERROR = 1

private const val VIEW_STATE_EMPTY = 2

private const val VIEW_STATE_LOADING = 3

/**
 * Shows its content child in the CONTENT state and a status view in the others: a spinner while
 * loading, the reload text on an error and the empty text when there is nothing to show.
 */
class MultiStateView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ViewState(val code: Int) {
        CONTENT(VIEW_STATE_CONTENT), LOADING(VIEW_STATE_LOADING), ERROR(VIEW_STATE_ERROR), EMPTY(VIEW_STATE_EMPTY)
    }

    private val statusViews = HashMap<ViewState, View>()

    var viewState: ViewState = ViewState.CONTENT
        set(value) {
            field = value
            statusView(value)
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.visibility = if (child == statusViews[value] || (value == ViewState.CONTENT && child !in statusViews.values)) VISIBLE else GONE
            }
        }

    private fun statusView(state: ViewState) {
        if (state == ViewState.CONTENT || state in statusViews) return
        val view = if (state == ViewState.LOADING) ProgressBar(context) else TextView(context).apply {
            setText(if (state == ViewState.ERROR) R.string.trip_sum_reload_desc else R.string.trip_sum_empty_desc)
        }
        statusViews[state] = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
