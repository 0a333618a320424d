// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.lorrevan.ubm.ui.charting.charts.RadarChart;
import com.lorrevan.ubm.ui.charting.components.XAxis;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;

/** Draws the x axis label of each spoke (its index through the axis formatter) just past its end. */
public class XAxisRendererRadarChart {
    protected final ViewPortHandler mViewPortHandler;
    protected final XAxis mXAxis;
    protected final RadarChart mChart;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public XAxisRendererRadarChart(ViewPortHandler viewPortHandler, XAxis xAxis, RadarChart chart) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mChart = chart;
        mPaint.setTextSize(10f * chart.getResources().getDisplayMetrics().density);
    }

    public void renderAxisLabels(Canvas canvas) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mPaint.setColor(mXAxis.getTextColor());
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        PointF centre = mChart.getPosition(0f, 0);
        float beyond = 1f + mPaint.getTextSize() / 2f / mChart.getRadius();
        for (int i = 0; i < mChart.getSpokeCount(); i++) {
            PointF p = mChart.getPosition(beyond, i);
            // Labels right of the centre start at the spoke end, those left of it end there.
            mPaint.setTextAlign(p.x > centre.x + 1f ? Paint.Align.LEFT
                    : p.x < centre.x - 1f ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(mXAxis.getFormattedLabel(i), p.x, p.y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }
}
