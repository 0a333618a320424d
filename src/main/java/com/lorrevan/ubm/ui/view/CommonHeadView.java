/*
 * Builds a title bar by inflating its layout into itself, reading the CommonHeadView XML
 * attributes and wiring click listeners. The constructor's order matters: initView fills the view
 * fields before loadDataAndShowUi calls the setters, which return early on a null view, and
 * registerListener needs those same views. Clicks go to the optional OnCallback, and the left area
 * closes the host Activity unless the callback reports the click as handled. The right area
 * follows the Visible mode taken from the right_lay_visible attribute.
 */
package com.lorrevan.ubm.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.lorrevan.ubm.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 顶部标题控件
 */

public class CommonHeadView extends LinearLayout {

    public CommonHeadView(Context context) {
        // Passes a null AttributeSet, so every attribute read in loadDataAndShowUi takes its
        // default.
        this(context,null);
    }

    /**
     * 是否暗色主题
     */
    private boolean isTitleDark;

    private boolean isRightTextVisible;

    public RelativeLayout rlRoot;
    public FrameLayout mHeadLeftLay;
    public ImageView mHeadLeftImg;
    public TextView mHeadTitleText;
    public FrameLayout mHeadRightLay;
    public ImageView mHeadRightImg;
    public TextView mHeadRightText;
    public ImageView mHeadQaImg;
    private String mTitle;//标题文本
    private int mLeftImg;//左侧图片R.drawable.nav_back
    private int mRightImg;//右侧图片R.drawable.share_head_icon
    private String mRightText;//右侧文本
    private int mRightQaImg;//问号图片
    private int mRightVisible;//右侧展示
    private int mBackgroundColor;
    private Context mContext;
    private int rightTextColor;
    private boolean isQaVisible;


    /**
     * Modes for the right area: NONE hides both the image and the text, IMG shows only the image,
     * TEXT shows only the text; SOURCE retention limits the check to lint.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Visible.NONE, Visible.IMG,Visible.TEXT})
    public @interface Visible {
        int NONE = 0;
        int IMG = 1;
        int TEXT = 2;
    }

    public CommonHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        loadDataAndShowUi(attrs);
        registerListener();
    }

    /**
     * Applies mRightVisible to the right image and text and sets content only on the one shown;
     * any value other than the three modes leaves both visible with their content unset.
     */
    private void initRightLay(){
        boolean none = Visible.NONE == mRightVisible;
        boolean img = Visible.IMG == mRightVisible;
        boolean text = Visible.TEXT == mRightVisible;
        mHeadRightImg.setVisibility((none ||text) ? View.GONE : View.VISIBLE);
        mHeadRightText.setVisibility((none || img )? View.GONE : View.VISIBLE);
        if (img){
            setRightImg(mRightImg);
        }
        if (text){
            setRightText(mRightText);
        }
        // The question-mark icon is shown only when enabled and its resource id is positive;
        // otherwise its layout visibility is left as it is.
        if(isQaVisible){
            if(mRightQaImg>0){
                mHeadQaImg.setVisibility(VISIBLE);
                mHeadQaImg.setImageResource(mRightQaImg);
            }
        }
    }

    private OnCallback mCallback;

    /**
     * Click hooks; onLeftImgClick returns true to stop the default finish of the host Activity.
     */
    public interface OnCallback {
        boolean onLeftImgClick();
        void onRightImgClick();
        void onRightTextClick();
        void onRightQaClick();
    }

    /**
     * No-op adapter; its false from onLeftImgClick keeps the default back behavior, so subclasses
     * override only what they need.
     */
    public static class SimpleCallback implements OnCallback {
        @Override
        public boolean onLeftImgClick() {
            return false;
        }
        @Override
        public void onRightImgClick() {
        }
        @Override
        public void onRightTextClick() {
        }

        @Override
        public void onRightQaClick() {

        }
    }

    public TextView getRightTextView(){
        return mHeadRightText;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this view as root attaches the inflated layout as its children, so the lookups
        // below find views inside this header.
        View commonView = inflater.inflate(R.layout.ubm_view_common_head_layout, this);
        rlRoot = commonView.findViewById(R.id.rl_root);
        mHeadLeftLay = commonView.findViewById(R.id.common_head_left_lay);
        mHeadLeftImg = commonView.findViewById(R.id.common_head_left_img);
        mHeadTitleText = commonView.findViewById(R.id.common_head_title_text);
        mHeadRightLay = commonView.findViewById(R.id.common_head_right_lay);
        mHeadRightImg = commonView.findViewById(R.id.common_head_right_img);
        mHeadRightText = commonView.findViewById(R.id.common_head_right_text);
        mHeadQaImg = commonView.findViewById(R.id.iv_qa_icon);
    }

    private void loadDataAndShowUi(@Nullable AttributeSet attrs) {
        // 从attrs.xml文件中获取数据
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.CommonHeadView); // 声明要使用的属性集合
        // Defaults when an attribute is absent: white right text, colorTrans background, nav_back
        // left icon, NONE mode, share_head_icon and icon_qa_img images, and false for every flag.
        rightTextColor = ta.getColor(R.styleable.CommonHeadView_rightTextColor,ContextCompat.getColor(mContext,R.color.white));
        mBackgroundColor = ta.getColor(R.styleable.CommonHeadView_background_color,ContextCompat.getColor(mContext,R.color.colorTrans));
        mLeftImg = ta.getResourceId(R.styleable.CommonHeadView_left_img, R.drawable.nav_back);
        mTitle = ta.getString(R.styleable.CommonHeadView_title);
        mRightVisible = ta.getInt(R.styleable.CommonHeadView_right_lay_visible, Visible.NONE);
        mRightImg = ta.getResourceId(R.styleable.CommonHeadView_right_img, R.drawable.share_head_icon);
        mRightText = ta.getString(R.styleable.CommonHeadView_right_text);
        mRightQaImg = ta.getResourceId(R.styleable.CommonHeadView_right_qa,R.drawable.icon_qa_img);
        isQaVisible = ta.getBoolean(R.styleable.CommonHeadView_right_qa_img_visible,false);
        isTitleDark = ta.getBoolean(R.styleable.CommonHeadView_title_dark,false);
        isRightTextVisible = ta.getBoolean(R.styleable.CommonHeadView_rightText_visible,false);
        // Recycled before any setter runs; the values are already copied into fields, and the
        // array must not be read afterwards.
        ta.recycle();
        setLeftImg(mLeftImg);
        setBackgroundColor(mBackgroundColor);
        mHeadRightText.setTextColor(rightTextColor);
        setTitle(mTitle);
        // Runs last because it depends on mRightVisible, mRightImg, mRightText and the
        // question-mark fields read above.
        initRightLay();
    }


    private void registerListener() {
        mHeadLeftLay.setOnClickListener(v -> {
            // A null callback counts as not handled, so the click finishes the Activity when the
            // context is one; with any other context nothing happens.
            boolean isConsume = mCallback != null && mCallback.onLeftImgClick();
            if (!isConsume && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        });

        mHeadRightImg.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onRightImgClick();
            }
        });

        mHeadRightText.setOnClickListener(v->{
            if(mCallback!=null){
                mCallback.onRightTextClick();
            }
        });

        mHeadQaImg.setOnClickListener(v->{
            if (mCallback!=null){
                mCallback.onRightQaClick();
            }
        });
    }

    // 设置文字
    public void setTitle(String s) {
        if(mHeadTitleText == null) return;
        // A null or empty title shows as an empty string.
        mHeadTitleText.setText(TextUtils.isEmpty(s)?"":s);
        // With title_dark set, each call forces black text, overriding any earlier setTextColor.
        if(isTitleDark){
            mHeadTitleText.setTextColor(ColorUtils.getColor(R.color.black));
        }
    }

    // 设置颜色
    public void setTextColor(@ColorRes int resId) {
        mHeadTitleText.setTextColor(mContext.getResources().getColor(resId));
    }

    public void setRightText(String text) {
        if(mHeadRightText == null) return;
        // Forces the text visible even in IMG or NONE mode.
        mHeadRightText.setVisibility(View.VISIBLE);
        mHeadRightText.setText(TextUtils.isEmpty(text)?"":text);
    }

    public void setLeftImg(@DrawableRes int resImg){
        if(mHeadLeftImg == null) return;
        mHeadLeftImg.setImageResource(resImg);
    }

    public void setRightImg(@DrawableRes int rightImg){
        if(mHeadRightImg == null) return;
        mHeadRightImg.setImageResource(rightImg);
    }

    /**
     * Replaces any earlier callback; null restores the default left-click behavior and silences
     * the other clicks.
     */
    public void setOnCallback(OnCallback callback){
        this.mCallback = callback;
    }

}
