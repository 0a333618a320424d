// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.animation;

import android.animation.ValueAnimator;
import android.view.View;

/** How far the data has grown (0 to 1); renderers scale the drawn values by it. */
public class ChartAnimator {
    private final View mChart;
    private float mPhaseY = 1f;

    public ChartAnimator(View chart) { mChart = chart; }

    public float getPhaseY() { return mPhaseY; }

    /** Grows the data from nothing to its full values over the duration, redrawing the chart. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseY = (float) a.getAnimatedValue();
            mChart.invalidate();
        });
        animator.start();
    }
}
