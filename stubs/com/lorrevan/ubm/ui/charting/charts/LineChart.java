// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.data.LineData;
import com.lorrevan.ubm.ui.charting.data.LineDataSet;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a line (straight or horizontal bezier) with optional circles and values. */
public class LineChart extends Chart<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override protected float xPadding() { return 0f; }
    @Override protected boolean fromZero() { return false; }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            Path path = new Path();
            float prevX = 0f;
            float prevY = 0f;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                float y = py(e.getY());
                if (j == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float mid = (prevX + x) / 2f;
                    path.cubicTo(mid, prevY, mid, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            canvas.drawPath(path, linePaint(set.getColor(), set.getLineWidth(), Paint.Style.STROKE));
        }
    }

    @Override
    protected void drawPoints(Canvas canvas) {
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            ILineDataSet set = mData.getDataSetByIndex(i);
            boolean values = shouldDrawValues(set);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (!isVisible(e.getX())) {
                    continue;
                }
                float x = px(e.getX());
                float y = py(e.getY());
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), linePaint(set.getCircleColor(), 0f, Paint.Style.FILL));
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        canvas.drawCircle(x, y, dp(set.getCircleHoleRadius()), linePaint(set.getCircleHoleColor(), 0f, Paint.Style.FILL));
                    }
                }
                if (values) {
                    float above = set.isDrawCirclesEnabled() ? set.getCircleRadius() : 0f;
                    drawValue(canvas, set, i, e, x, y - dp(above + 4f));
                }
            }
        }
    }

    /** A vertical line through the entry and, unless switched off, a horizontal one. */
    @Override
    protected void drawHighlight(Canvas canvas, int dataSetIndex, Entry e) {
        ILineDataSet set = mData.getDataSetByIndex(dataSetIndex);
        RectF c = mViewPortHandler.getContentRect();
        Paint paint = linePaint(set.getHighLightColor(), set.getHighlightLineWidth(), Paint.Style.STROKE);
        float x = px(e.getX());
        // In this stub the vertical line is always drawn. MPAndroidChart lets the data set switch
        // it off, as it does the horizontal one.
        canvas.drawLine(x, c.top, x, c.bottom, paint);
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            float y = py(e.getY());
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
    }
}
