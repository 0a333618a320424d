// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.formatter;

import com.lorrevan.ubm.ui.charting.components.AxisBase;

/** Turns an axis label value into its text. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
