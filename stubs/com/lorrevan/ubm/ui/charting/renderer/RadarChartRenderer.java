// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.lorrevan.ubm.ui.charting.animation.ChartAnimator;
import com.lorrevan.ubm.ui.charting.charts.RadarChart;
import com.lorrevan.ubm.ui.charting.data.ChartData;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IDataSet;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;

/**
 * Draws the web (spokes and rings) and, when the chart has data, each data set as a closed line
 * through its entries: entry i on spoke i, at its y over the largest y of all sets.
 */
public class RadarChartRenderer extends DataRenderer {
    private static final int WEB_RINGS = 5;
    private static final int WEB_COLOR = 0xFFCCCCCC;
    protected final RadarChart mChart;

    public RadarChartRenderer(RadarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas canvas) {
        drawWeb(canvas);
        ChartData<IDataSet<Entry>> data = mChart.getData();
        if (data == null) {
            return;
        }
        float max = 0f;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                max = Math.max(max, set.getEntryForIndex(j).getY());
            }
        }
        if (max <= 0f) {
            return;
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2f * mChart.getResources().getDisplayMetrics().density);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<Entry> set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                PointF p = mChart.getPosition(set.getEntryForIndex(j).getY() / max * mAnimator.getPhaseY(), j);
                if (j == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
        }
    }

    /** A spoke from the centre to each label and WEB_RINGS evenly spaced rings joining the spokes. */
    protected void drawWeb(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(0f);
        mPaint.setColor(WEB_COLOR);
        PointF centre = mChart.getPosition(0f, 0);
        int spokes = mChart.getSpokeCount();
        for (int i = 0; i < spokes; i++) {
            PointF end = mChart.getPosition(1f, i);
            canvas.drawLine(centre.x, centre.y, end.x, end.y, mPaint);
        }
        for (int ring = 1; ring <= WEB_RINGS; ring++) {
            Path path = new Path();
            for (int i = 0; i < spokes; i++) {
                PointF p = mChart.getPosition(ring / (float) WEB_RINGS, i);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            path.close();
            canvas.drawPath(path, mPaint);
        }
    }
}
