// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.lorrevan.ubm.ui.charting.components.AxisBase;
import com.lorrevan.ubm.ui.charting.components.Description;
import com.lorrevan.ubm.ui.charting.components.Legend;
import com.lorrevan.ubm.ui.charting.components.MarkerView;
import com.lorrevan.ubm.ui.charting.components.XAxis;
import com.lorrevan.ubm.ui.charting.data.ChartData;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.formatter.IValueFormatter;
import com.lorrevan.ubm.ui.charting.highlight.Highlight;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IDataSet;
import com.lorrevan.ubm.ui.charting.listener.OnChartValueSelectedListener;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Base of LineChart and BarChart. Holds the data, the axes and a visible x window that can be
 * narrowed (setVisibleXRange, setScaleMinima), moved (moveViewToX) and dragged; draws the axes,
 * the data, the highlight and the marker; a tap selects the entry nearest in x. Every data set is
 * plotted against the left axis. The right axis is never drawn: every caller switches it off.
 * Sizes given by callers are in dp.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    private static final float TEXT_SIZE = 10f;
    private static final float OFFSET = 10f;
    private static final float LABEL_GAP = 4f;
    private static final int GRID_COLOR = 0x33888888;

    protected T mData;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final XAxis mXAxis = new XAxis();
    private final AxisBase mAxisLeft = new AxisBase();
    private final AxisBase mAxisRight = new AxisBase();
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final float mDensity;
    private final int mTouchSlop;
    private MarkerView mMarker;
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlight;
    private Entry mHighlightEntry;
    private boolean mAutoScaleMinMax;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private int mMaxVisibleValueCount = 100;
    private int mVisibleCount;
    private float mExtraRightOffset;
    private float mScaleMinX = 1f;
    private float mVisibleMin = 0f;
    private float mVisibleMax = Float.MAX_VALUE;
    /** The visible x window: its left edge and width, in x units. */
    private float mLowX = -Float.MAX_VALUE;
    private float mWindow;
    private float mLastTouchX;
    private boolean mDragging;

    public Chart(Context context) { this(context, null); }
    public Chart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Half the width of what is drawn at each x (bars); widens the x range by it on both sides. */
    protected abstract float xPadding();

    /** True when values are drawn from zero (bars), so the y range always holds 0. */
    protected abstract boolean fromZero();

    /** Lines or bars, clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Circles and value texts of visible entries, not clipped, so those at the edges stay whole. */
    protected abstract void drawPoints(Canvas canvas);

    protected abstract void drawHighlight(Canvas canvas, int dataSetIndex, Entry e);

    /** Replaces the data and clears the highlight. */
    public void setData(T data) {
        mData = data;
        highlightValue(null);
        update();
    }

    public T getData() { return mData; }
    public XAxis getXAxis() { return mXAxis; }
    public AxisBase getAxisLeft() { return mAxisLeft; }
    public AxisBase getAxisRight() { return mAxisRight; }
    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public ViewPortHandler getViewPortHandler() { return mViewPortHandler; }
    public MarkerView getMarker() { return mMarker; }
    public void setMarker(MarkerView marker) { mMarker = marker; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public void setExtraRightOffset(float offset) { mExtraRightOffset = offset; update(); }
    public boolean isAutoScaleMinMaxEnabled() { return mAutoScaleMinMax; }

    /** When on, the y range follows the entries in the visible x window instead of all of them. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) { mAutoScaleMinMax = enabled; update(); }

    /** Values are drawn only while fewer entries than this are visible. */
    public void setMaxVisibleValueCount(int count) { mMaxVisibleValueCount = count; invalidate(); }

    // This chart has no zooming and no grid background; callers only switch these off.

    public boolean isScaleXEnabled() { return mScaleXEnabled; }
    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }
    public boolean isScaleYEnabled() { return mScaleYEnabled; }
    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { mScaleXEnabled = enabled; mScaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { }
    public void setDoubleTapToZoomEnabled(boolean enabled) { }
    public void setDrawGridBackground(boolean enabled) { }

    /** The window shows the x range divided by this (at least 1); only x is ever scaled. */
    public void setScaleMinima(float scaleX, float scaleY) { mScaleMinX = scaleX; update(); }

    /** Bounds for the width of the visible x window, applied after setScaleMinima. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        mVisibleMin = minXRange;
        mVisibleMax = maxXRange;
        update();
    }

    public void setVisibleXRangeMinimum(float minXRange) { mVisibleMin = minXRange; update(); }
    public void setVisibleXRangeMaximum(float maxXRange) { mVisibleMax = maxXRange; update(); }

    /** Width of the visible x window in x units (0 before there is data). */
    public float getVisibleXRange() { return mWindow; }

    /** Scrolls so that x is the window's left edge, as far as the x range allows. */
    public void moveViewToX(float x) { mLowX = x; update(); }

    /**
     * Highlights the entry of data set h.getDataSetIndex() nearest to h.getX(), without telling
     * the listener; null, or no such data set, clears the highlight.
     */
    public void highlightValue(Highlight h) {
        mHighlight = null;
        mHighlightEntry = null;
        if (h != null && mData != null && h.getDataSetIndex() >= 0
                && h.getDataSetIndex() < mData.getDataSetCount()) {
            mHighlightEntry = mData.getDataSetByIndex(h.getDataSetIndex()).getEntryForXValue(h.getX());
            mHighlight = mHighlightEntry == null ? null : h;
        }
        invalidate();
    }

    /** The current highlight as a one-element array, or null when nothing is highlighted. */
    public Highlight[] getHighlighted() { return mHighlight == null ? null : new Highlight[]{mHighlight}; }
    protected float dp(float value) { return value * mDensity; }

    /** Pixel x of an x value. */
    protected float px(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mLowX) / mWindow * c.width();
    }

    /** Pixel y of a y value. */
    protected float py(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * c.height();
    }

    protected boolean isVisible(float x) { return x >= mLowX && x <= mLowX + mWindow; }

    protected boolean shouldDrawValues(IDataSet<?> set) {
        return set.isDrawValuesEnabled() && mVisibleCount < mMaxVisibleValueCount;
    }

    /** Draws an entry's value text centred on x with its baseline at y. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, int dataSetIndex, Entry e, float x, float y) {
        IValueFormatter formatter = set.getValueFormatter();
        String text = formatter != null
                ? formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                : String.format(Locale.US, "%.1f", e.getY());
        textPaint(set.getValueTextColor(), set.getValueTextSize(), Paint.Align.CENTER);
        canvas.drawText(text, x, y, mPaint);
    }

    protected Paint linePaint(int color, float widthDp, Paint.Style style) {
        mPaint.setStyle(style);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
        return mPaint;
    }

    private Paint textPaint(int color, float sizeDp, Paint.Align align) {
        linePaint(color, 0f, Paint.Style.FILL).setTextSize(dp(sizeDp));
        mPaint.setTextAlign(align);
        return mPaint;
    }

    private void update() {
        prepare();
        invalidate();
    }

    /** Recomputes the x range, the visible window, the y range and the content area. */
    private void prepare() {
        if (mData == null) {
            return;
        }
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                xMin = Math.min(xMin, set.getEntryForIndex(j).getX());
                xMax = Math.max(xMax, set.getEntryForIndex(j).getX());
            }
        }
        if (xMin > xMax) {
            mWindow = 0f;
            return;
        }
        mXAxis.calculate(xMin - xPadding(), xMax + xPadding());
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float window = Math.min(range / Math.max(1f, mScaleMinX), mVisibleMax);
        mWindow = Math.min(Math.max(window, mVisibleMin), range);
        mLowX = Math.max(mXAxis.mAxisMinimum, Math.min(mLowX, mXAxis.mAxisMaximum - mWindow));

        float[] y = yRange(mAutoScaleMinMax);
        if (y[0] > y[1]) {
            y = yRange(false);
        }
        float space = (y[1] - y[0]) * 0.1f;
        float low = y[0] - space;
        float high = y[1] + space;
        if (fromZero()) {
            low = y[0] >= 0f ? 0f : low;
            high = y[1] <= 0f ? 0f : high;
        }
        mAxisLeft.calculate(low, high);

        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        textPaint(0, TEXT_SIZE, Paint.Align.CENTER);
        float xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mPaint.getFontSpacing() + dp(LABEL_GAP) : 0f;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mViewPortHandler.setContentRect(
                dp(OFFSET) + labelWidth(mAxisLeft),
                dp(OFFSET) + (bottom ? 0f : xLabels),
                getWidth() - dp(OFFSET + mExtraRightOffset),
                getHeight() - dp(OFFSET) - (bottom ? xLabels : 0f));
    }

    /** y minimum and maximum over all entries, or over the visible ones; also counts those. */
    private float[] yRange(boolean visibleOnly) {
        float[] y = {Float.MAX_VALUE, -Float.MAX_VALUE};
        mVisibleCount = 0;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (isVisible(e.getX())) {
                    mVisibleCount++;
                }
                if (!visibleOnly || isVisible(e.getX())) {
                    y[0] = Math.min(y[0], e.getY());
                    y[1] = Math.max(y[1], e.getY());
                }
            }
        }
        return y;
    }

    private float labelWidth(AxisBase axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        float width = 0f;
        for (float value : axis.computeLabels(axis.mAxisMinimum, axis.mAxisMaximum)) {
            width = Math.max(width, mPaint.measureText(axis.getFormattedLabel(value)));
        }
        return width + dp(LABEL_GAP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        prepare();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        if (mData == null || mWindow <= 0f || c.width() <= 0f || c.height() <= 0f) {
            return;
        }
        drawYAxis(canvas);
        drawXAxis(canvas);
        int save = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        Entry e = mHighlightEntry;
        boolean shown = e != null && isVisible(e.getX())
                && mData.getDataSetByIndex(mHighlight.getDataSetIndex()).isHighlightEnabled();
        if (shown) {
            drawHighlight(canvas, mHighlight.getDataSetIndex(), e);
        }
        canvas.restoreToCount(save);
        drawPoints(canvas);
        if (shown && mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.draw(canvas, px(e.getX()), py(e.getY()));
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float[] labels = mXAxis.computeLabels(mLowX, mLowX + mWindow);
        if (mXAxis.isDrawGridLinesEnabled()) {
            linePaint(GRID_COLOR, 1f, Paint.Style.STROKE);
            for (float value : labels) {
                canvas.drawLine(px(value), c.top, px(value), c.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            float y = bottom ? c.bottom : c.top;
            linePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), Paint.Style.STROKE);
            canvas.drawLine(c.left, y, c.right, y, mPaint);
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            textPaint(mXAxis.getTextColor(), TEXT_SIZE, Paint.Align.CENTER);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = bottom ? c.bottom + dp(LABEL_GAP) - fm.ascent : c.top - dp(LABEL_GAP) - fm.descent;
            for (float value : labels) {
                String text = mXAxis.getFormattedLabel(value);
                float x = px(value);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    float half = mPaint.measureText(text) / 2f;
                    x = Math.max(half, Math.min(x, getWidth() - half));
                }
                canvas.drawText(text, x, baseline, mPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas) {
        AxisBase axis = mAxisLeft;
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        float[] labels = axis.computeLabels(axis.mAxisMinimum, axis.mAxisMaximum);
        if (axis.isDrawGridLinesEnabled()) {
            linePaint(GRID_COLOR, 1f, Paint.Style.STROKE);
            for (float value : labels) {
                canvas.drawLine(c.left, py(value), c.right, py(value), mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            linePaint(axis.getAxisLineColor(), axis.getAxisLineWidth(), Paint.Style.STROKE);
            canvas.drawLine(c.left, c.top, c.left, c.bottom, mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            textPaint(axis.getTextColor(), TEXT_SIZE, Paint.Align.RIGHT);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            for (float value : labels) {
                canvas.drawText(axis.getFormattedLabel(value), c.left - dp(LABEL_GAP),
                        py(value) - (fm.ascent + fm.descent) / 2f, mPaint);
            }
        }
    }

    /** A drag scrolls the x window; a tap (down and up without a drag) selects. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mWindow <= 0f) {
            return super.onTouchEvent(event);
        }
        float width = mViewPortHandler.getContentRect().width();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mLastTouchX) > mTouchSlop) {
                    mDragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && width > 0f) {
                    mLowX -= (event.getX() - mLastTouchX) / width * mWindow;
                    mLastTouchX = event.getX();
                    update();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    performClick();
                    selectAt(event.getX());
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Highlights the entry nearest in x to pixel x, over all data sets, and tells the listener. */
    private void selectAt(float pixelX) {
        RectF c = mViewPortHandler.getContentRect();
        if (c.width() <= 0f) {
            return;
        }
        float x = mLowX + (pixelX - c.left) / c.width() * mWindow;
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<?> set = mData.getDataSetByIndex(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXValue(x) : null;
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
                bestSet = i;
            }
        }
        if (best == null) {
            return;
        }
        mHighlight = new Highlight(best.getX(), best.getY(), bestSet);
        mHighlightEntry = best;
        invalidate();
        if (mListener != null) {
            mListener.onValueSelected(best, mHighlight);
        }
    }
}
