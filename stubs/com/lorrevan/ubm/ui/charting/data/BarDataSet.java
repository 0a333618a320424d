// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

import com.lorrevan.ubm.ui.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars at their entries' x, of the width set on BarData. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) { super(entries, label); }
    @Override public int getHighLightAlpha() { return mHighLightAlpha; }
    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }
}
