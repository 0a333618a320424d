// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lorrevan.ubm.ui.charting.charts.Chart;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.highlight.Highlight;
import com.lorrevan.ubm.ui.charting.utils.MPPointF;

/**
 * A view drawn by the chart at the highlighted value. Subclasses fill it in refreshContent (then
 * call super, which measures it) and place it with getOffset.
 */
public class MarkerView extends RelativeLayout {
    private Chart<?> mChart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public Chart<?> getChartView() { return mChart; }

    /** The chart the marker stays inside of. */
    public void setChartView(Chart<?> chart) { mChart = chart; }

    /** Offset in pixels of the marker's top left corner from the value. */
    public MPPointF getOffset() { return new MPPointF(0f, 0f); }

    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker at the value's pixel position plus getOffset, kept inside the chart view. */
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        float x = posX + offset.x;
        float y = posY + offset.y;
        if (mChart != null) {
            x = Math.max(0f, Math.min(x, mChart.getWidth() - getWidth()));
            y = Math.max(0f, Math.min(y, mChart.getHeight() - getHeight()));
        }
        int save = canvas.save();
        canvas.translate(x, y);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
