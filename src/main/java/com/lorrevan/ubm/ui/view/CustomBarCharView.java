package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrevan.ubm.ui.charting.charts.BarChart;

/**
 * Bar chart of the history header (scores); the callers set it up.
 */
public class CustomBarCharView extends BarChart {

    public CustomBarCharView(Context context) {
        super(context);
    }

    public CustomBarCharView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBarCharView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
