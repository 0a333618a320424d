package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.ubm.R;

/**
 * Single-line title view. Inflation and binding happen in every constructor, so setTvTitle is
 * usable immediately.
 */
public class TripSelectedTypeView extends RelativeLayout {

    private final Context mContext;

    private TextView tvTitle;

    public TripSelectedTypeView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripSelectedTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripSelectedTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    //初始化view
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ubm_trip_select_text_view, this);
        tvTitle = view.findViewById(R.id.tv_select_title);

    }

    /**
     * Replaces the title text only; no other state changes.
     */
    public void setTvTitle(String title) {
        tvTitle.setText(title);
    }
}
