// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

import android.graphics.Color;

import com.lorrevan.ubm.ui.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line through its entries, with optional circles at the points. Sizes are in dp. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** LINEAR joins points with straight segments, HORIZONTAL_BEZIER with horizontal-tangent curves. */
    public enum Mode {
        /**
         * Only two modes here; MPAndroidChart also has STEPPED and CUBIC_BEZIER.
         */
        LINEAR, HORIZONTAL_BEZIER
    }

    private Mode mMode = Mode.LINEAR;
    private float mLineWidth = 1f;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    /**
     * MPAndroidChart's defaults are a circle radius of 8 and a hole radius of 4.
     */
    private float mCircleRadius = 4f;
    private float mCircleHoleRadius = 2f;
    private Integer mCircleColor;
    private int mCircleHoleColor = Color.WHITE;
    private float mHighlightLineWidth = 0.5f;
    private boolean mDrawHorizontalHighlight = true;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    @Override public Mode getMode() { return mMode; }
    public void setMode(Mode mode) { mMode = mode; }
    @Override public float getLineWidth() { return mLineWidth; }
    public void setLineWidth(float width) { mLineWidth = width; }
    @Override public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    @Override public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    @Override public float getCircleRadius() { return mCircleRadius; }
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    @Override public float getCircleHoleRadius() { return mCircleHoleRadius; }
    public void setCircleHoleRadius(float radius) { mCircleHoleRadius = radius; }

    /** The line colour until one is set. */
    @Override public int getCircleColor() { return mCircleColor != null ? mCircleColor : getColor(); }
    /**
     * In MPAndroidChart circles keep their own colour list, a light blue by default, rather than
     * following the line colour.
     */
    public void setCircleColor(int color) { mCircleColor = color; }
    @Override public int getCircleHoleColor() { return mCircleHoleColor; }
    public void setCircleHoleColor(int color) { mCircleHoleColor = color; }
    @Override public float getHighlightLineWidth() { return mHighlightLineWidth; }
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = width; }
    @Override public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlight; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }
}
