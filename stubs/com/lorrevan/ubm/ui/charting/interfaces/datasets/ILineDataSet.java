// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.interfaces.datasets;

import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.data.LineDataSet;

/** What LineChart reads from a line data set. Sizes are in dp. */
public interface ILineDataSet extends IDataSet<Entry> {
    LineDataSet.Mode getMode();
    float getLineWidth();
    boolean isDrawCirclesEnabled();
    boolean isDrawCircleHoleEnabled();
    float getCircleRadius();
    float getCircleHoleRadius();
    int getCircleColor();
    int getCircleHoleColor();
    float getHighlightLineWidth();
    boolean isHorizontalHighlightIndicatorEnabled();
}
