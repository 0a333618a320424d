// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.interfaces.datasets;

import com.lorrevan.ubm.ui.charting.data.BarEntry;

/** What BarChart reads from a bar data set. */
public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Alpha (0-255) of the highlight colour drawn over a selected bar. */
    int getHighLightAlpha();
}
