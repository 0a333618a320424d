/*
 * Radar chart renderer that adds nothing to RadarChartRenderer: its one constructor passes the
 * chart, animator and view port handler straight to the parent, which does all the drawing.
 */
package com.lorrevan.ubm.ui.view;

import com.lorrevan.ubm.ui.charting.animation.ChartAnimator;
import com.lorrevan.ubm.ui.charting.charts.RadarChart;
import com.lorrevan.ubm.ui.charting.renderer.RadarChartRenderer;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;

/**
 * Web and data renderer of RadarEventsView.
 */
public class CustomRadarRender extends RadarChartRenderer {
    public CustomRadarRender(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }
}
