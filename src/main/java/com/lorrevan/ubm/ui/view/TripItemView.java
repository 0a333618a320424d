/*
 * Compound view that inflates a value-and-unit row above a caption line, fills them through
 * setData, and can switch both lines to horizontal centring with setCenter.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.ubm.R;

/**
 * 用于相似内部包裹组件的控件封装，提供一些基础的方法
 */
public class TripItemView extends RelativeLayout {
    private final Context mContext;
    /**
     * Looked up once in initView; setData and setCenter assume the layout provides all of them.
     */
    private TextView tv_top_value, tv_bottom_unit, tv_top_unit;
    private RelativeLayout rl_top;

    public TripItemView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ubm_item_trip_basic_layout, this);

        tv_top_value = rootView.findViewById(R.id.tv_top_value);
        tv_bottom_unit = rootView.findViewById(R.id.tv_bottom_unit);
        tv_top_unit = rootView.findViewById(R.id.tv_top_unit);
        rl_top = rootView.findViewById(R.id.rl_top);
    }

    /**
     * Adds CENTER_HORIZONTAL to the existing rules of the top row and the caption, then reassigns
     * the params so the change is laid out again. The casts need both views to sit in
     * RelativeLayout parents, or they throw ClassCastException.
     */
    public void setCenter() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_top.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_bottom_unit.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv_bottom_unit.setLayoutParams(lp);
    }

    /**
     * value and unit go to the top row, and title to the text below it.
     */
    public void setData(String value, String unit, String title) {
        tv_top_value.setText(value);
        tv_bottom_unit.setText(title);
        tv_top_unit.setText(unit);
    }
}
