/*
 * X axis renderer for radar charts that adds nothing to XAxisRendererRadarChart: its one
 * constructor passes the view port handler, axis and chart to the parent, which draws every label.
 */
package com.lorrevan.ubm.ui.view;

import com.lorrevan.ubm.ui.charting.charts.RadarChart;
import com.lorrevan.ubm.ui.charting.components.XAxis;
import com.lorrevan.ubm.ui.charting.renderer.XAxisRendererRadarChart;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;

/**
 * X axis label renderer of RadarEventsView.
 */
public class CustomXAxisRender extends XAxisRendererRadarChart {
    public CustomXAxisRender(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        super(viewPortHandler, xAxis, chart);
    }
}
