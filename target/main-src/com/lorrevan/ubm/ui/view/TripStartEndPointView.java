package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.ubm.R;

/**
 * Shows a trip's start and end labels as a pair.
 */
public class TripStartEndPointView extends RelativeLayout {


    private Context mContext;
    private TextView tv_startPoint;
    private TextView tv_endPoint;


    public TripStartEndPointView(Context context) {
        this(context, null);
        mContext = context;
    }

    public TripStartEndPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * The shorter constructors chain into this one, so inflation runs once.
     */
    public TripStartEndPointView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_start_end_point_layout, this);
        tv_startPoint = view.findViewById(R.id.tv_start_point);
        tv_endPoint = view.findViewById(R.id.tv_end_point);
    }


    public void setData(String startPoint, String endPoint) {
        tv_startPoint.setText(startPoint);
        tv_endPoint.setText(endPoint);

    }

    /**
     * Size is in dip, so it scales with screen density but not with the user's font-size setting.
     * Both labels always get the same size.
     */
    public void setTextSize(int size) {
        tv_startPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        tv_endPoint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }


}
