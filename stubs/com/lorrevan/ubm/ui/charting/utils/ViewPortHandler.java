// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.utils;

import android.graphics.RectF;

/** The chart's content area in pixels: the view minus its offsets and axis labels. */
public class ViewPortHandler {
    private final RectF mContentRect = new RectF();

    public RectF getContentRect() { return mContentRect; }

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, right, bottom);
    }
}
