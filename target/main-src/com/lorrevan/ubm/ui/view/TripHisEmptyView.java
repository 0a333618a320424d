package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.triphistory.TripHisSumVM;

/**
 * Empty-state view with an optional reload button. The listener is checked when the button is
 * clicked, so it can be set after inflation.
 */
public class TripHisEmptyView extends RelativeLayout {
    private final Context mContext;
    private ImageView iv_empty_bg;
    private TextView tv_empty_desc;
    private TextView tv_reload;
    public onReloadClick onReloadClick;


    public TripHisEmptyView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripHisEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripHisEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_trip_his_empty_layout, this);
        iv_empty_bg = rootView.findViewById(R.id.iv_empty_bg);
        tv_empty_desc = rootView.findViewById(R.id.tv_desc);
        tv_reload = rootView.findViewById(R.id.tv_reload);

        // The listener may still be null when the view is clicked; in that case the click does
        // nothing.
        tv_reload.setOnClickListener(v -> {
            if (onReloadClick != null)
                onReloadClick.onLoadClick();
        });
    }

    public void setOnReloadClick(TripHisEmptyView.onReloadClick onReloadClick) {
        this.onReloadClick = onReloadClick;
    }

    /**
     * NOT_SHOW gets the same content as SHOW_EMPTY; hiding the view itself is left to the caller.
     * The reload button is INVISIBLE rather than GONE, so the layout does not shift between
     * states. A null status throws in the switch.
     */
    public void setStatus(TripHisSumVM.EmptyStatus emptyStatus) {
        switch (emptyStatus) {
            case NOT_SHOW:
            case SHOW_EMPTY:
                tv_reload.setVisibility(INVISIBLE);
                iv_empty_bg.setImageResource(R.drawable.ic_page_empty);
                tv_empty_desc.setText(R.string.trip_sum_empty_desc);
                break;
            case SHOW_RELOAD:
                tv_reload.setVisibility(VISIBLE);
                iv_empty_bg.setImageResource(R.drawable.trip_his_reload_status);
                tv_empty_desc.setText(R.string.trip_sum_reload_desc);
                break;
        }
    }


    public interface onReloadClick {
        void onLoadClick();
    }


}
