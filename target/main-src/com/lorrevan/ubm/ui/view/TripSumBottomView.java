package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.triphistory.TripHisSumVM;

public class TripSumBottomView extends RelativeLayout {

    private final Context mContext;
    public TripHisEmptyView emptyView;

    public TripSumBottomView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripSumBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripSumBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }


    /**
     * 初始化view
     */
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_details_sum_bottom_layout, this);
        emptyView = view.findViewById(R.id.view_empty);
    }

    /**
     * A null status hides the empty view and returns without forwarding it. SHOW_EMPTY and
     * SHOW_RELOAD both make it visible.
     */
    public void setStatus(TripHisSumVM.EmptyStatus status) {
        if (status == null) {
            emptyView.setVisibility(GONE);
            return;
        }
        switch (status) {
            case SHOW_EMPTY:
            case SHOW_RELOAD:
                emptyView.setVisibility(VISIBLE);
                break;
            case NOT_SHOW:
                emptyView.setVisibility(GONE);
                break;

        }
        // Runs for every non-null status, NOT_SHOW included, after visibility has been set.
        emptyView.setStatus(status);
    }
}
