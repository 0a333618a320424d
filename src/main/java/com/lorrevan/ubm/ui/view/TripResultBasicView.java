/*
 * Shows one trip's statistics from a TripStatisticEntity: a score, a date caption, mileage,
 * duration and average speed in three TripItemView rows, and a two-line safety score label. Each
 * constructor chains to the three-argument one, which inflates the layout into this view and binds
 * the child views. setData then picks one list entry by index and writes its fields into those
 * children.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.triphistory.models.StatisticItem;
import com.lorrevan.ubm.ui.triphistory.models.TripStatisticEntity;

public class TripResultBasicView extends RelativeLayout {

    /**
     * Context used only for inflating the layout in initView.
     */
    private Context mContext;
    public TextView tv_trip_amount;
    public TextView tv_security_value;
    public TextView tv_trip_date;
    public TripItemView view_mileage;
    public TripItemView view_duration;
    public TripItemView view_average;
    public TripItemView view_high_speed;


    public TripResultBasicView(Context context) {
        this(context, null);
    }

    public TripResultBasicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripResultBasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        // Passing this as root attaches the inflated layout to this RelativeLayout, so the lookups
        // below search this view's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_item_drive_basic_layout, this);
        tv_trip_amount = view.findViewById(R.id.tv_trip_amount);
        tv_security_value = view.findViewById(R.id.tv_sercurity_value);
        tv_trip_date = view.findViewById(R.id.tv_trip_date);
        view_mileage = view.findViewById(R.id.item_danger);
        view_duration = view.findViewById(R.id.item_duration);
        view_average = view.findViewById(R.id.item_average);
    }


    /**
     * index selects one entry of data.list. A null entity, a null or empty list or an index at or
     * past the end leaves the view unchanged.
     */
    public void setData(TripStatisticEntity data, int index) {
        if (data == null) return;
        // A negative index counts as 0 here and below; for example, with two entries, index -3
        // reads entry 0 while index 2 returns early.
        if (data.list == null || Math.max(0, index) >= data.list.size()) {
            return;
        }
        index = Math.max(0, index);
        StatisticItem entity = data.list.get(index);

        if (entity == null) {
            return;
        }

        if (entity.score == 0) {
            tv_trip_amount.setText("0");
        } else {
            tv_trip_amount.setText("" + entity.score);
        }
        tv_trip_date.setText(entity.x_desc + "行程");
        view_mileage.setData(entity.mileage_in_kilometers + "", "km", "行驶里程");
        view_duration.setData(entity.duration + "", "", "驾驶时长");
        view_average.setData(entity.avg_speed_in_kilometers_per_hour, "km/h", "平均速度");

        view_mileage.setCenter();
        view_duration.setCenter();
        view_average.setCenter();

        // For a score of 87 the text is 87, a line break, then the label, and start is 2. Only the
        // two digits get the 16 dip size (true selects dip units) and bold style, while the second
        // line keeps the TextView's own style.
        SpannableString spanString = new SpannableString(entity.score + "\n安全分");
        int start = String.valueOf(entity.score).length();

        // 设置指定位置文字的大小
        spanString.setSpan(new AbsoluteSizeSpan(16, true), 0, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_security_value.setText(spanString);

    }
}
