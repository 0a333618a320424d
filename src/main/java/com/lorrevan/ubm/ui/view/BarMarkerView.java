/*
 * Chart marker that shows the highlighted entry's y value as text and is placed relative to the
 * point by getOffset.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.charting.components.MarkerView;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.highlight.Highlight;
import com.lorrevan.ubm.ui.charting.utils.MPPointF;

public class BarMarkerView extends MarkerView {

    private final TextView tvContent;

    public BarMarkerView(Context context) {
        super(context, R.layout.ubm_view_bar_marker);
        tvContent = this.findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, which centers it
        // above the point.
        return new MPPointF( -(getWidth() / 2), -getHeight());
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float y = e.getY();
        // Plain float conversion, so 12 shows as 12.0.
        tvContent.setText("" + y);
        super.refreshContent(e, highlight);
    }
}
