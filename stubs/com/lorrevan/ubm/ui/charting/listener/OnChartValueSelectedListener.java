// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.listener;

import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.highlight.Highlight;

/** Told when a tap selects an entry. */
public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);
    void onNothingSelected();
}
