// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.lorrevan.ubm.ui.charting.animation.ChartAnimator;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;

/** Draws a chart's data into its content area. */
public abstract class DataRenderer {
    protected final ChartAnimator mAnimator;
    protected final ViewPortHandler mViewPortHandler;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public abstract void drawData(Canvas canvas);
}
