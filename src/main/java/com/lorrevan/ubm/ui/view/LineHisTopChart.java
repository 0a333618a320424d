/*
 * Wraps a line chart and a bar chart in one inflated layout, plus a text view for a total, and
 * shows one chart at a time for trip statistics. setChartData is the entry point. It picks the
 * line chart when the title matches the mileage type and the bar chart otherwise, reapplies that
 * chart's setup, rebuilds its entries from the entity's list with x equal to the list index, then
 * highlights a position. The shared index choosePosition is written both by taps on either chart
 * and by highLightValue, so a later refresh with isSaveChoose can restore the last pick. X-axis
 * labels are looked up in mData.list by that same index.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.LogUtils;
import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.charting.components.AxisBase;
import com.lorrevan.ubm.ui.charting.components.MarkerView;
import com.lorrevan.ubm.ui.charting.components.XAxis;
import com.lorrevan.ubm.ui.charting.data.BarData;
import com.lorrevan.ubm.ui.charting.data.BarDataSet;
import com.lorrevan.ubm.ui.charting.data.BarEntry;
import com.lorrevan.ubm.ui.charting.data.Entry;
import com.lorrevan.ubm.ui.charting.data.LineData;
import com.lorrevan.ubm.ui.charting.data.LineDataSet;
import com.lorrevan.ubm.ui.charting.formatter.IAxisValueFormatter;
import com.lorrevan.ubm.ui.charting.formatter.IValueFormatter;
import com.lorrevan.ubm.ui.charting.highlight.Highlight;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.IBarDataSet;
import com.lorrevan.ubm.ui.charting.interfaces.datasets.ILineDataSet;
import com.lorrevan.ubm.ui.charting.listener.OnChartValueSelectedListener;
import com.lorrevan.ubm.ui.charting.utils.ViewPortHandler;
import com.lorrevan.ubm.ui.triphistory.models.StatisticItem;
import com.lorrevan.ubm.ui.triphistory.models.TripSelectedTypeName;
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity;

import java.util.ArrayList;
import java.util.List;

public class LineHisTopChart extends RelativeLayout  {

    private final Context mContext;

    private final String TAG = "LineDetailsChartView";

    /**
     * Both chart fields are public and are found in the inflated layout by initView, so they are
     * null before that; setChartData returns early if either one is missing.
     */
    public LineHistoryView lineChart;

    public CustomBarCharView barChart;

    /**
     * Rebuilt by setLineData and setBarChartData on every refresh; highLightValue and
     * initHighLight index straight into these lists, so a position must be below their size.
     */
    public ArrayList<Entry> dataList = new ArrayList<>();
    public ArrayList<BarEntry> barList = new ArrayList<>();

    /**
     * Receives the chosen index after a tap on either chart and at the end of highLightValue;
     * while it is null, selections are only stored in choosePosition.
     */
    private OnPositionSelected onPositionSelected;

    //显示trip的value
    public TextView tv_trip_value;

    /**
     * The entity most recently passed to setLineData or setBarChartData; getPositionXLabel reads
     * its list, so axis labels follow whichever data was set last.
     */
    public TripStatisticEntity mData;

    public LineHisTopChart(Context context) {
        super(context);
        this.mContext = context;
        initView();


    }

    public LineHisTopChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public LineHisTopChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    /**
     * Applies fixed styling and touch settings to the line chart; it runs from initView and again
     * each time setChartData shows this chart, so every setting here is reapplied on each refresh.
     */
    private void initLineChart() {
        lineChart.setBackgroundColor(mContext.getResources().getColor(R.color.color_222d55));
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setExtraRightOffset(40f);
        lineChart.getLegend().setEnabled(false);

        LogUtils.dTag(TAG, "the axis range is " + lineChart.getVisibleXRange());


        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);

        //是否自动设置最大值和最小值
        lineChart.setAutoScaleMinMaxEnabled(true);
        //修改最小值
        lineChart.setScaleMinima(1.2f, 1.0f);
        // Keeps a window between 3 and 5 x-units wide; since x is the list index, longer lists
        // need scrolling, which highLightValue does with moveViewToX.
        lineChart.setVisibleXRangeMinimum(3f);
        lineChart.setVisibleXRangeMaximum(5f);
        // Returning false does not consume generic motion events, so the chart's normal handling
        // still sees them.
        lineChart.setOnGenericMotionListener((v, event) -> false);

        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Entry x is the list index, so truncating it gives the position in mData.list;
                // storing it in choosePosition lets a later refresh with isSaveChoose keep this
                // pick.
                int position = (int) e.getX();
                if (onPositionSelected != null)
                    onPositionSelected.onPosition(position);
                choosePosition = position;
            }

            @Override
            public void onNothingSelected() {

            }
        });


        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        //轴线是否可见
        xAxis.setDrawAxisLine(true);
        // Starting the axis at 0 lines it up with the first entry, whose x is index 0.
        xAxis.setAxisMinimum(0f);

        //标签不居中
        xAxis.setCenterAxisLabels(false);

        //避免剧中的时候，label做clip
        xAxis.setAvoidFirstLastClipping(true);


        //字体的颜色
        xAxis.setAxisLineColor(Color.parseColor("#1FFFFFFF"));
        xAxis.setTextColor(Color.parseColor("#A6FFFFFF"));
        //允许显示的标签数
        xAxis.setLabelCount(5);

        //y轴
        AxisBase axisLeft = lineChart.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        axisLeft.setAxisMinimum(0f);

    }


    /**
     * Index of the last chosen entry, shared by both charts and starting at 0; taps,
     * highLightValue and initHighLight write it, and only highLightValue reads it back.
     */
    private int choosePosition = 0;


    /**
     * Bar counterpart of initLineChart, also rerun by setChartData. It turns off double-tap, pinch
     * and axis scaling, and attaches a BarMarkerView so a selected bar shows a marker.
     */
    private void initBarChart() {
        barChart.setBackgroundColor(mContext.getResources().getColor(R.color.color_222d55));
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);

        barChart.getDescription().setEnabled(false);

        // Value labels on bars are drawn only while the number of visible entries stays under this
        // count.
        barChart.setMaxVisibleValueCount(5);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);


        barChart.getAxisRight().setEnabled(false);

        barChart.getAxisLeft().setEnabled(false);

        barChart.getLegend().setEnabled(false);



        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);

        //是否自动设置最大值和最小值
        barChart.setAutoScaleMinMaxEnabled(true);
        //修改最小值
        barChart.setScaleMinima(1.2f, 1.0f);
        barChart.setVisibleXRangeMinimum(3f);
        barChart.setVisibleXRangeMaximum(5f);


        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                int position = (int) e.getX();
                if (onPositionSelected != null)
                    onPositionSelected.onPosition(position);
                choosePosition = position;
            }

            @Override
            public void onNothingSelected() {

            }
        });


        // The marker needs a reference to its chart to position itself, so setChartView comes
        // before setMarker.
        MarkerView mv = new BarMarkerView(mContext);
        mv.setChartView(barChart);
        barChart.setMarker(mv);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        //只显示点对应的label
        xAxis.setGranularity(1f);
        xAxis.setAxisLineWidth(0f);
        xAxis.setAxisLineColor(Color.parseColor("#0F000000"));
        xAxis.setTextColor(Color.parseColor("#A6FFFFFF"));


        // Fixes the top of the hidden left axis at 110, so bar heights are scaled against that
        // value and not against the largest score.
        barChart.getAxisLeft().setAxisMaximum(110f);

    }


    /**
     * 根据当前位置获得X轴的label
     */
    private String getPositionXLabel(int position) {
        if (mData != null) {
            List<StatisticItem> list = mData.list;
            // An index at or past the end gives an empty label, e.g. with 4 items, position 4
            // returns "".
            if (list != null && position < list.size()) {
                return list.get(position).x;
            }
        }

        return "";
    }



    /**
     * Inflation attaches the layout to this view, so rootView is this; the three lookups must come
     * before initLineChart and initBarChart, which call methods on the charts.
     */
    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_line_details_layout, this);

        lineChart = rootView.findViewById(R.id.view_line_chart);
        tv_trip_value = rootView.findViewById(R.id.tv_trip_value);
        barChart = rootView.findViewById(R.id.view_bar_chart);

        initLineChart();
        initBarChart();

    }

    /**
     * A position of 0 or less selects the last entry. isSaveChoose replaces whatever was passed
     * with the saved choosePosition while it lies within the new list. Any exception, such as an
     * empty list giving index -1, is printed and swallowed, and the listener is not called.
     */
    public void highLightValue(int position, String title, boolean isSaveChoose) {
        try {
            if (title.equals(TripSelectedTypeName.TRIP_MILEAGES.getTitle())) {
                // Example: with 7 points and position 0, position becomes 6; with isSaveChoose set
                // and choosePosition 2, the result is 2 instead.
                if (position <= 0) {
                    position = dataList.size() - 1;
                }
                if (isSaveChoose && choosePosition < dataList.size()) {
                    position = choosePosition;
                }
                choosePosition = position;
                Entry entry = dataList.get(position);
                // Data set index 0 is used because each chart holds a single data set.
                Highlight highlight = new Highlight(entry.getX(), entry.getY(), 0);
                lineChart.highlightValue(highlight);
                // Scrolls the visible window to the chosen x so the highlight stays on screen when
                // the list is wider than 3 to 5 units.
                lineChart.moveViewToX(position);
            } else {
                if (position <= 0) {
                    position = barList.size() - 1;
                }
                if (isSaveChoose && choosePosition < barList.size()) {
                    position = choosePosition;
                }
                choosePosition = position;
                BarEntry entry = barList.get(position);
                Highlight highlight = new Highlight(entry.getX(), entry.getY(), 0);
                barChart.highlightValue(highlight);
                barChart.moveViewToX(position);
            }
            if (onPositionSelected != null)
                onPositionSelected.onPosition(position);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Highlights an index on the line chart only, and only for the mileage title, without
     * scrolling or calling the listener. Other titles change nothing, and an out-of-range index is
     * caught and printed.
     */
    public void initHighLight(int position, String title) {
        try {
            if (title.equals(TripSelectedTypeName.TRIP_MILEAGES.getTitle())) {

                choosePosition = position;
                Entry entry = dataList.get(position);
                Highlight highlight = new Highlight(entry.getX(), entry.getY(), 0);
                lineChart.highlightValue(highlight);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the bars from mData.list, with x set to the index and y set to the item's score.
     * The last bar is highlighted at the end; an empty or null list leaves the chart without
     * bars and without a highlight.
     */
    public void setBarChartData(TripStatisticEntity datas) {
        barList.clear();
        mData = datas;
        // The total is only overwritten when the new text is non-empty, so an empty value keeps
        // the previous text.
        if (!TextUtils.isEmpty(mData.total_mileage_in_kilometers)) {
            tv_trip_value.setText(mData.total_mileage_in_kilometers);
        }

        if (mData != null) {
            List<StatisticItem> list = mData.list;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < mData.list.size(); i++) {
                    // Bars use the item's score as height, while the line chart uses mileage.
                    barList.add(new BarEntry(i, mData.list.get(i).score));
                }
            }
        }

        BarDataSet set1 = new BarDataSet(barList, "");
        set1.setDrawIcons(false);
        set1.setColor(ColorUtils.getColor(R.color.color_ff206cff));
        set1.setHighLightColor(ColorUtils.getColor(R.color.yellow));
        set1.setHighLightAlpha(255);
        set1.setHighlightEnabled(true);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        // Bar width is in x-units, so each bar fills a fifth of the step between indices.
        data.setBarWidth(0.2f);
        barChart.setData(data);


        // Only whole-number x values get a label. For 2.5 the position is 2 and offValue is 0.5,
        // so the label is ""; for 3.0 the label of item 3 is shown.
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int position = (int) value;
                float offValue = value - position;
                LogUtils.d(TAG, "position " + position + "  offValue " + offValue);
                if (offValue > 0.00001 && offValue < 1)
                    return "";
                else {
                    return getPositionXLabel(position);
                }
            }
        });


        if (!barList.isEmpty()) {
            BarEntry selectEntry = barList.get(barList.size() - 1);

            Highlight highlight = new Highlight(selectEntry.getX(),
                    selectEntry.getY(), 0);
            barChart.highlightValue(highlight);
        }
        barChart.invalidate();
    }


    /**
     * Returns without change on a null entity or missing charts. The chosen chart is restyled,
     * shown and filled before highLightValue runs, because highLightValue indexes the list that
     * the fill step rebuilds. The other chart becomes INVISIBLE and keeps its space. default_x is
     * the starting position, and 0 or less selects the last entry.
     */
    public void setChartData(TripStatisticEntity tripStatisticEntity, String title, boolean isSaveChoose) {

        if (tripStatisticEntity == null) return;
        if (lineChart == null || barChart == null) {
            LogUtils.dTag(TAG, "chart is null");
            return;
        }
        if (title.equals(TripSelectedTypeName.TRIP_MILEAGES.getTitle())) {
            initLineChart();
            lineChart.setVisibility(VISIBLE);
            barChart.setVisibility(INVISIBLE);

            setLineData(tripStatisticEntity);
        } else {
            initBarChart();
            lineChart.setVisibility(INVISIBLE);
            barChart.setVisibility(VISIBLE);
            setBarChartData(tripStatisticEntity);
        }
        highLightValue(tripStatisticEntity.default_x, title, isSaveChoose);

    }

    /**
     * Rebuilds the line points with x as the list index and y as mileage_in_kilometers parsed as a
     * float; text that is not a number throws NumberFormatException out of this method.
     */
    public void setLineData(TripStatisticEntity datas) {
        dataList.clear();
        mData = datas;
        if (!TextUtils.isEmpty(mData.total_mileage_in_kilometers)) {
            tv_trip_value.setText(mData.total_mileage_in_kilometers);
        }

        if (mData != null) {
            List<StatisticItem> list = mData.list;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < mData.list.size(); i++) {
                    dataList.add(new Entry(i, Float.parseFloat(mData.list.get(i).mileage_in_kilometers)));
                }
            }
        }

        LineDataSet lineDataSet = new LineDataSet(dataList, "");
        lineDataSet.setLineWidth(4f);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setCircleHoleRadius(3.5f);
        lineDataSet.setColor(Color.rgb(8, 102, 255));
        lineDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setValueTextSize(6f);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setHighLightColor(Color.WHITE);
        lineDataSet.setHighlightLineWidth(1f);
        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Prints the float followed by km, e.g. 12.5 becomes "12.5km".
                return value + "km";
            }
        });
        // Draws a smoothed curve between points instead of straight segments.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        LineData lineData = generateData(lineDataSet);

        lineChart.setData(lineData);


        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an index, so 2.7 is labelled with item 2.
                return getPositionXLabel((int) value);
            }
        });


        lineChart.invalidate();
    }

    /**
     * Wraps the single data set in the list that LineData needs.
     */
    private LineData generateData(LineDataSet lineDataSet) {
        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(lineDataSet);
        return new LineData(lineDataSets);
    }


    public void setOnPositionListener(OnPositionSelected onPositionSelected) {
        this.onPositionSelected = onPositionSelected;
    }

    /**
     * Called with the index in mData.list of an entry chosen by a tap or by highLightValue.
     */
    public interface OnPositionSelected {
        void onPosition(int position);
    }


}
