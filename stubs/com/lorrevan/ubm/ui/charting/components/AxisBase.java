// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.components;

import android.graphics.Color;

import com.lorrevan.ubm.ui.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * An axis: its range (from the data unless a minimum or maximum is set), its labels and whether
 * its line, grid lines and labels are drawn. Widths are in dp.
 */
public class AxisBase extends ComponentBase {
    /** The range in use; the chart recomputes it from the data unless set through the setters. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;
    private boolean mCustomMinimum;
    private boolean mCustomMaximum;
    private int mLabelCount = 6;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private int mAxisLineColor = Color.GRAY;
    private float mAxisLineWidth = 1f;
    private IAxisValueFormatter mValueFormatter;
    private int mDecimals;

    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMinimum(float min) { mCustomMinimum = true; mAxisMinimum = min; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public void setAxisMaximum(float max) { mCustomMaximum = true; mAxisMaximum = max; }

    /** Sets the range to the data's, except for a set minimum or maximum; never an empty range. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomMinimum) {
            mAxisMinimum = dataMin;
        }
        if (!mCustomMaximum) {
            mAxisMaximum = dataMax;
        }
        if (mAxisMaximum <= mAxisMinimum) {
            if (mCustomMaximum) {
                mAxisMinimum = mAxisMaximum - 1f;
            } else {
                mAxisMaximum = mAxisMinimum + 1f;
            }
        }
    }

    public int getLabelCount() { return mLabelCount; }
    public void setLabelCount(int count) { mLabelCount = count; }

    /** Labels always fall on rounded steps; callers only pass force = false. */
    public void setLabelCount(int count, boolean force) { mLabelCount = count; }

    public float getGranularity() { return mGranularity; }

    /** The smallest step between labels. */
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    /** Labels always sit on their values; callers only pass false. */
    public void setCenterAxisLabels(boolean enabled) { }

    public int getAxisLineColor() { return mAxisLineColor; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public void setValueFormatter(IAxisValueFormatter formatter) { mValueFormatter = formatter; }

    /**
     * The label values from min to max: about labelCount of them, a step of 1, 2 or 5 times a power
     * of ten apart, and no closer than the granularity once one is set.
     */
    public float[] computeLabels(float min, float max) {
        double range = max - min;
        if (!(range > 0) || mLabelCount <= 0) {
            return new float[0];
        }
        double step = range / mLabelCount;
        double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
        double digit = step / magnitude;
        step = (digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10) * magnitude;
        if (mGranularityEnabled) {
            step = Math.max(step, mGranularity);
        }
        mDecimals = step < 1 ? (int) Math.ceil(-Math.log10(step)) : 0;
        double first = Math.ceil(min / step) * step;
        int count = Math.max(0, (int) Math.floor((max - first) / step + 1e-6) + 1);
        float[] labels = new float[count];
        for (int i = 0; i < count; i++) {
            labels[i] = (float) (first + i * step);
        }
        return labels;
    }

    /** The text of a label from computeLabels, through the formatter when one is set. */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value, this);
        }
        return String.format(Locale.US, "%." + mDecimals + "f", value);
    }
}
