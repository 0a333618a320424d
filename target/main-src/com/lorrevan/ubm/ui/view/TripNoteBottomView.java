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
public class TripNoteBottomView extends RelativeLayout {
    private final Context mContext;
    public TextView tvFeedBack;
    public RelativeLayout relativeLayout;
    public TripNoteBottomView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripNoteBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripNoteBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_details_item_bottom_layout, this);

        tvFeedBack = rootView.findViewById(R.id.tv_trip_feedback);
        relativeLayout = rootView.findViewById(R.id.rl_top);
    }



    /**
     * This is the only place here that makes the row visible, so it shows once a listener is
     * given. Clicks are taken on the whole row, not on tvFeedBack.
     */
    public void setOnFeedBackClick(OnClickListener listener){
        relativeLayout.setVisibility(VISIBLE);
        relativeLayout.setOnClickListener(listener);
    }
}
