package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrevan.ubm.ui.charting.charts.LineChart;

/**
 * Line chart of the history header (mileage) and of the trip speed card; the callers set it up.
 */
public class LineHistoryView extends LineChart {

    public LineHistoryView(Context context) {
        super(context);
    }

    public LineHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
