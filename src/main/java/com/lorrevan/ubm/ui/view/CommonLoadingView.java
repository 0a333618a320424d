/*
 * Draws an animated Indicator, a BallLoadingView, over the whole view. The indicator gets this
 * view as its drawable callback, and verifyDrawable accepts it, so its redraw requests invalidate
 * this view. Size changes reset its bounds to the full view, and size or visibility changes call
 * updateAnimation, which starts or stops it; detaching from the window always stops it.
 */
package com.lorrevan.ubm.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * The web screen's loading indicator: BallLoadingView's three bouncing balls, animated while the
 * view is shown.
 */
public class CommonLoadingView extends View {

    private final Indicator indicator = new BallLoadingView();

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator.setCallback(this);
    }

    private void updateAnimation() {
        // A width of zero means the view has not been laid out yet, so the animation stays stopped
        // until onSizeChanged gives it a real size.
        if (isShown() && getWidth() > 0) indicator.start();
        else indicator.stop();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return who == indicator || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        indicator.setBounds(0, 0, w, h);
        updateAnimation();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        indicator.stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicator.draw(canvas);
    }
}
