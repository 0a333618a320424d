// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

/** One bar: its x and its height. */
public class BarEntry extends Entry {
    public BarEntry(float x, float y) { super(x, y); }
}
