// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

import com.lorrevan.ubm.ui.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The data of a LineChart. */
public class LineData extends ChartData<ILineDataSet> {
    public LineData(List<ILineDataSet> dataSets) { super(dataSets); }
}
