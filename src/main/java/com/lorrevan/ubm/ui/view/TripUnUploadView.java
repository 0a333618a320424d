/*
 * Shows a notice about trips not yet uploaded, with an upload button and a progress area that can
 * replace it. initView hides the whole view and wires the button to forward clicks to a listener.
 * setData fills the message and time, and changeUploadView swaps the button for the progress area.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.triphistory.models.TripUnfinishedEntity;

public class TripUnUploadView extends RelativeLayout {


    private final Context mContext;
    public TextView tv_desc_info;
    public TextView tv_trip_date;
    public View uploadButton;
    public View progress;
    public OnViewItemClickListener onViewItemClickListener;

    public TripUnUploadView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripUnUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripUnUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    //初始化view
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ubm_view_item_upload_layout, this);
        // The view starts hidden, and neither setData nor changeUploadView makes it visible again.
        setVisibility(GONE);
        tv_desc_info = view.findViewById(R.id.tv_desc);
        tv_trip_date = view.findViewById(R.id.tv_trip_date);
        uploadButton = view.findViewById(R.id.tv_upload_button);
        progress = view.findViewById(R.id.ll_upload_progress);
        // The listener is read when the click happens, so one set after inflation still receives
        // clicks; with none set, the click is ignored.
        uploadButton.setOnClickListener(v -> {

            if (onViewItemClickListener != null) {
                onViewItemClickListener.onViewItemClick(v);
            }
        });
    }

    /**
     * This swap goes one way: nothing in this class shows the button again or hides the progress
     * area.
     */
    public void changeUploadView() {
        if (uploadButton != null && progress != null) {
            uploadButton.setVisibility(GONE);
            progress.setVisibility(VISIBLE);
        }
    }

    /**
     * data must not be null. A number of 0 or less leaves both texts unchanged; 1 selects the
     * single-trip message and 2 or more selects the several-trips message, so number 3 gives the
     * second text.
     */
    public void setData(TripUnfinishedEntity data) {

        int number = data.number;

        if (number > 0) {

            if (number == 1) {
                tv_desc_info.setText("您有一条未上传行程");
            } else {
                tv_desc_info.setText("您有多条未上传行程");
            }

            tv_trip_date.setText(new StringBuilder("行程时间  ").append(data.ctime).toString());
        }
    }


    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    public interface OnViewItemClickListener {
        void onViewItemClick(View view);
    }

}
