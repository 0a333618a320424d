// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lorrevan.ubm.ui.charting.data.BarData;
import com.lorrevan.ubm.ui.charting.data.BarEntry;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IBarDataSet;

/** Draws each entry as a bar from zero, BarData.getBarWidth() x units wide, centred on its x. */
public class BarChart extends Chart<BarData> {
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** When off, values are drawn just inside the top of the bar. */
    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; invalidate(); }

    /** No bar shadows are drawn; callers only switch them off. */
    public void setDrawBarShadow(boolean enabled) { }

    @Override protected float xPadding() { return mData.getBarWidth() / 2f; }
    @Override protected boolean fromZero() { return true; }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                drawBar(canvas, set.getEntryForIndex(j), linePaint(set.getColor(), 0f, Paint.Style.FILL));
            }
        }
    }

    @Override
    protected void drawPoints(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!shouldDrawValues(set)) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (isVisible(e.getX())) {
                    float top = py(Math.max(e.getY(), 0f));
                    float y = mDrawValueAboveBar ? top - dp(4f) : top + dp(set.getValueTextSize() + 2f);
                    drawValue(canvas, set, i, e, px(e.getX()), y);
                }
            }
        }
    }

    /** The bar again in the highlight colour at the highlight alpha. */
    @Override
    protected void drawHighlight(Canvas canvas, int dataSetIndex, Entry e) {
        IBarDataSet set = mData.getDataSetByIndex(dataSetIndex);
        Paint paint = linePaint(set.getHighLightColor(), 0f, Paint.Style.FILL);
        paint.setAlpha(set.getHighLightAlpha());
        drawBar(canvas, e, paint);
    }

    private void drawBar(Canvas canvas, Entry e, Paint paint) {
        float half = mData.getBarWidth() / 2f;
        canvas.drawRect(px(e.getX() - half), py(Math.max(e.getY(), 0f)),
                px(e.getX() + half), py(Math.min(e.getY(), 0f)), paint);
    }
}
