// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.components;

/**
 * A line at a fixed value. No caller adds one to an axis, so nothing draws it and it keeps
 * nothing of what it is given.
 */
public class LimitLine {

    public enum LimitLabelPosition {
        RIGHT_TOP
    }

    public LimitLine(float limit, String label) { }
    public void setLabelPosition(LimitLabelPosition position) { }
    public void setLineColor(int color) { }
}
