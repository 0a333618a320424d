// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

import com.lorrevan.ubm.ui.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart. */
public class ChartData<S extends IDataSet<? extends Entry>> {
    private final List<S> mDataSets;

    public ChartData(List<S> dataSets) { mDataSets = dataSets == null ? new ArrayList<S>() : dataSets; }
    public int getDataSetCount() { return mDataSets.size(); }
    public S getDataSetByIndex(int index) { return mDataSets.get(index); }

    /** Sets the value text size (dp) of every data set. */
    public void setValueTextSize(float size) {
        for (S set : mDataSets) {
            set.setValueTextSize(size);
        }
    }
}
