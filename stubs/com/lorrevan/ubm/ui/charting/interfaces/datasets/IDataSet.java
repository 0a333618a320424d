// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.interfaces.datasets;

import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.formatter.IValueFormatter;

/** What the charts read from any data set. */
public interface IDataSet<T extends Entry> {
    int getEntryCount();
    T getEntryForIndex(int index);
    /** The entry whose x is nearest to x, or null for an empty set. */
    T getEntryForXValue(float x);
    int getColor();
    int getHighLightColor();
    boolean isHighlightEnabled();
    boolean isDrawValuesEnabled();
    /** Null means the default text, the value with one decimal. */
    IValueFormatter getValueFormatter();
    int getValueTextColor();
    /** In dp. */
    float getValueTextSize();
    void setValueTextSize(float size);
}
