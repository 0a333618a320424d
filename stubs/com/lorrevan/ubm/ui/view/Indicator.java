package com.lorrevan.ubm.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Replaces AVLoadingIndicatorView's Indicator, which no registry here serves: a Drawable that
 * draws its subclass's frame with one paint and runs the animators the subclass builds.
 */
public abstract class Indicator extends Drawable implements Animatable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ArrayList<ValueAnimator> animators;

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    /** Builds the animators on the first start, so the subclass sees the bounds already set. */
    @Override
    public void start() {
        if (animators == null) animators = onCreateAnimators();
        for (ValueAnimator animator : animators) {
            if (!animator.isStarted()) animator.start();
        }
    }

    @Override
    public void stop() {
        if (animators == null) return;
        for (ValueAnimator animator : animators) animator.end();
    }

    @Override
    public boolean isRunning() {
        if (animators == null) return false;
        for (ValueAnimator animator : animators) {
            if (animator.isRunning()) return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
