// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

import android.graphics.Color;

import com.lorrevan.ubm.ui.charting.formatter.IValueFormatter;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries sorted by x with the style they share. The label is not kept: no legend is drawn.
 */
public abstract class DataSet<T extends Entry> implements IDataSet<T> {
    private final List<T> mEntries;
    /**
     * MPAndroidChart starts data sets light blue with an orange highlight and a value text size of
     * 17, not blue, yellow and 9.
     */
    private int mColor = Color.BLUE;
    private int mHighLightColor = Color.YELLOW;
    private boolean mHighlightEnabled = true;
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 9f;

    public DataSet(List<T> entries, String label) {
        mEntries = entries == null ? new ArrayList<T>() : entries;
    }

    @Override public int getEntryCount() { return mEntries.size(); }
    @Override public T getEntryForIndex(int index) { return mEntries.get(index); }

    @Override
    public T getEntryForXValue(float x) {
        // Scans every entry and keeps the first of equally near ones, where MPAndroidChart
        // binary-searches entries it expects sorted by x.
        T best = null;
        for (T e : mEntries) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    @Override public int getColor() { return mColor; }
    public void setColor(int color) { mColor = color; }
    @Override public int getHighLightColor() { return mHighLightColor; }
    public void setHighLightColor(int color) { mHighLightColor = color; }
    @Override public boolean isHighlightEnabled() { return mHighlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
    @Override public boolean isDrawValuesEnabled() { return mDrawValues; }
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    /** No icons are drawn; callers only switch them off. */
    public void setDrawIcons(boolean enabled) { }

    @Override public IValueFormatter getValueFormatter() { return mValueFormatter; }
    public void setValueFormatter(IValueFormatter formatter) { mValueFormatter = formatter; }
    @Override public int getValueTextColor() { return mValueTextColor; }
    public void setValueTextColor(int color) { mValueTextColor = color; }
    @Override public float getValueTextSize() { return mValueTextSize; }
    @Override public void setValueTextSize(float size) { mValueTextSize = size; }
}
