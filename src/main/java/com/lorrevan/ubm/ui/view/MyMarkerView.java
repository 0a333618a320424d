/*
 * Marker popup for chart points that shows the highlighted entry's y value as an int followed by
 * km/h; getOffset places it centred above the point.
 */
package com.lorrevan.ubm.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.charting.components.MarkerView;
import com.lorrevan.ubm.ui.charting.data.CandleEntry;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.highlight.Highlight;
import com.lorrevan.ubm.ui.charting.utils.MPPointF;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = findViewById(R.id.tv_marker_speed);
    }

    // 更新MarkerView上要显示的数据
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) { // 如果是蜡烛线的Mark弹出框
            // The cast truncates toward zero, e.g. 57.9 shows as "57km/h".
            int intValue = (int) e.getY();

            // 显示数据
            tvContent.setText("" + intValue + "km/h");

        } else { // 其它类型
            int intValue = (int) e.getY();

            // 显示数据
            tvContent.setText("" + intValue + "km/h");
        }

        // The superclass call comes after the text is set so the marker is measured with its new
        // content.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // 弹出框水平居中，位于点的上方
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
