/*
 * Shows a trip's safety score with a count-up animation, a circular progress ring, an arch
 * background and a stamp image chosen by grade. setValue is the entry point: it handles a missing
 * result and an invalid-driving mark itself. Otherwise it feeds the score to the ring and hands
 * level, normal flag and score to setStamp, which calls setNumberValue. The placeholder "--"
 * stands for no score, and wherever it is shown the ring and arch are hidden.
 */
package com.lorrevan.ubm.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.lorrevan.ubm.R;
import com.lorrevan.ubm.ui.tripdetails.models.TripResultEntity;

public class TripScoreView extends RelativeLayout {

    private final String TAG = "TripScoreView";
    private DialogDetailsProgress circleProgressBar;
    private ImageView ivStamp, ivArch;
    private TextView tvScore;

    /**
     * Every animation counts up from this value over mDuration milliseconds.
     */
    private final int startValue = 0;
    private final int mDuration = 1500;
    private final String scorePlaceholder = "--";

    private final Context mContext;


    public TripScoreView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TripScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public TripScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    //初始化view
    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ubm_item_details_trip_score_layout, this);
        circleProgressBar = view.findViewById(R.id.progress_score);
        ivStamp = view.findViewById(R.id.iv_stamp);
        tvScore = view.findViewById(R.id.tv_score);
        ivArch = view.findViewById(R.id.view_arch_bg_three);
    }

    /**
     * 设置分数数值
     */
    private void setNumberValue(String score) {
        // Any string other than the placeholder is parsed as an integer; the callers here pass an
        // int turned into text. A score of 86 counts 0, 1, … 86 across 1.5 seconds, with each
        // frame writing the current value.
        if (!TextUtils.equals(score, scorePlaceholder)) {
            ValueAnimator animator = ValueAnimator.ofInt(startValue, Integer.parseInt(score));
            animator.setDuration(mDuration);
            animator.addUpdateListener(animation -> tvScore.setText(animation.getAnimatedValue().toString()));
            animator.start();
        } else {
            // The placeholder is drawn in the color_D9000000 resource, while the animated path
            // leaves the text color as it is.
            tvScore.setTextColor(ColorUtils.getColor(R.color.color_D9000000));
            tvScore.setText(score);
        }
    }

    /**
     * 根据行程评分等级显示相应印章
     *
     * @param level      行程评分等级：1:优;2:良;3:中;4:差 , 仅在正常行程时显示
     * @param isNormal   是否正常行程：1:正常行程;其他:异常行程
     * @param safeScore 安全分
     */
    private void setStamp(int level, int isNormal, int safeScore) {
        // Any is_normal value other than 1 counts as abnormal: no score, ring or arch is shown,
        // whatever the level.
        if (isNormal != 1) {
            ivStamp.setImageResource(R.drawable.under_six);
            setNumberValue(scorePlaceholder);
            circleProgressBar.setVisibility(GONE);
            ivArch.setVisibility(GONE);
            return;
        }

        circleProgressBar.setVisibility(VISIBLE);
        ivArch.setVisibility(VISIBLE);
        setNumberValue(safeScore + "");
        // A level outside 1 to 4 sets no stamp, so the image from an earlier call stays.
        if (level == 2) {
            //良
            ivStamp.setImageResource(R.drawable.under_nine_nine);
        } else if (level == 3) {
            //中
            ivStamp.setImageResource(R.drawable.under_eight_five);
        } else if (level == 4) {
            //差
            ivStamp.setImageResource(R.drawable.under_seven);
        } else if (level == 1) {
            //优
            ivStamp.setImageResource(R.drawable.perfect_stamp);
        }
    }

    /**
     * 配置显示评分信息，
     */
    public void setValue(TripResultEntity resultData) {
        if (resultData == null) {
            setNumberValue(scorePlaceholder);
            ivStamp.setImageResource(R.drawable.under_six);
            circleProgressBar.setVisibility(GONE);
            ivArch.setVisibility(GONE);
            return;
        }
        // This check runs before is_normal is looked at, so a trip marked as not driven gets the
        // invalid stamp even when is_normal is 1.
        if (resultData.not_driver_mark == 1) {
            //无效驾驶行为
            setNumberValue(scorePlaceholder);
            ivStamp.setImageResource(R.drawable.trip_invalid_stamp);
            circleProgressBar.setVisibility(GONE);
            ivArch.setVisibility(GONE);
            return;
        }
        //中间数值
        float score = resultData.score;
        // The ring gets the score before setStamp runs, even for an abnormal trip whose ring
        // setStamp then hides.
        circleProgressBar.setValue(score);
        //等级图片
        setStamp(resultData.level, resultData.is_normal, resultData.score);
    }
}
