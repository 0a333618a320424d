// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

import com.lorrevan.ubm.ui.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** The data of a BarChart and the width of its bars, in x units. */
public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) { super(dataSets); }
    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }
}
