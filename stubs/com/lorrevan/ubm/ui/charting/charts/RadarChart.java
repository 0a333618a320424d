// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorrevan.ubm.ui.charting.animation.ChartAnimator;
import com.lorrevan.ubm.ui.charting.data.ChartData;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IDataSet;
import com.lorrevan.ubm.ui.charting.renderer.DataRenderer;
import com.lorrevan.ubm.ui.charting.renderer.RadarChartRenderer;
import com.lorrevan.ubm.ui.charting.renderer.XAxisRendererRadarChart;

/**
 * A web of spokes, one per entry (per x axis label while there is no data), starting at the top
 * and going clockwise, around the centre of the view; mRenderer draws the web and the data,
 * mXAxisRenderer the labels at the spoke ends. The cartesian axes of Chart are not drawn.
 */
public class RadarChart extends Chart<ChartData<IDataSet<Entry>>> {
    private static final float OFFSET = 10f;
    private static final float LABEL_ROOM = 30f;
    private final ChartAnimator mAnimator = new ChartAnimator(this);
    protected XAxisRendererRadarChart mXAxisRenderer;
    protected DataRenderer mRenderer;

    public RadarChart(Context context) { super(context); init(); }
    public RadarChart(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public RadarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(); }

    /** Creates the default renderers. */
    public void init() {
        mRenderer = new RadarChartRenderer(this, mAnimator, mViewPortHandler);
        mXAxisRenderer = new XAxisRendererRadarChart(mViewPortHandler, mXAxis, this);
    }

    public ChartAnimator getAnimator() { return mAnimator; }

    /** Redraws after the data was changed in place. */
    public void notifyDataSetChanged() { invalidate(); }

    /** The largest entry count of the data sets, or the x axis label count without entries. */
    public int getSpokeCount() {
        int count = 0;
        for (int i = 0; mData != null && i < mData.getDataSetCount(); i++) {
            count = Math.max(count, mData.getDataSetByIndex(i).getEntryCount());
        }
        return count > 0 ? count : mXAxis.getLabelCount();
    }

    public float getRadius() {
        RectF c = mViewPortHandler.getContentRect();
        return Math.min(c.width(), c.height()) / 2f;
    }

    /** The point on spoke index at fraction of the radius from the centre. */
    public PointF getPosition(float fraction, int index) {
        RectF c = mViewPortHandler.getContentRect();
        double angle = Math.toRadians(-90.0 + 360.0 * index / getSpokeCount());
        float r = getRadius() * fraction;
        return new PointF(c.centerX() + r * (float) Math.cos(angle), c.centerY() + r * (float) Math.sin(angle));
    }

    @Override protected float xPadding() { return 0f; }
    @Override protected boolean fromZero() { return true; }
    @Override protected void drawData(Canvas canvas) { mRenderer.drawData(canvas); }
    @Override protected void drawPoints(Canvas canvas) { }
    @Override protected void drawHighlight(Canvas canvas, int dataSetIndex, Entry e) { }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = dp(mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? LABEL_ROOM : OFFSET);
        mViewPortHandler.setContentRect(pad, pad, getWidth() - pad, getHeight() - pad);
        if (getRadius() <= 0f || getSpokeCount() <= 0) {
            return;
        }
        drawData(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
    }
}
