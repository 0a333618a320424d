/*
 * Radar chart that replaces the default x-axis label and data renderers with custom ones once the
 * base setup has run.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.lorrevan.ubm.ui.charting.charts.RadarChart;

public class RadarEventsView extends RadarChart {
    public RadarEventsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RadarEventsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarEventsView(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();

        // Created after super.init so they use the view-port handler, axis and animator made
        // there, replacing the default renderers installed during that setup.
        mXAxisRenderer = new CustomXAxisRender(mViewPortHandler, mXAxis, this);
        mRenderer = new CustomRadarRender(this, getAnimator(), mViewPortHandler);

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }


    public void drawWeb() {
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
