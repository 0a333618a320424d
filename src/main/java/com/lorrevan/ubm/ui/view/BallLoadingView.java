/*
 * Draws three colored balls in a row around the horizontal center and bounces each one up and
 * down. onCreateAnimators gives each ball a repeating animator whose updates write that ball's
 * vertical position into translateYFloats, which draw then reads.
 */
package com.lorrevan.ubm.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import scheduler.AlarmScheduler;

import s6.DensityUtils;

public class BallLoadingView extends Indicator {

    private static final String TAG = "BallLoadingView";

    /**
     * Scales the gap valueSpace in draw; at 1.0 the gap equals valueSpace.
     */
    public float fraction = 1.0f;

    public float[] translateYFloats = new float[3];

    public float valueSpace = 20f;
    public int[] indicatorColor = new int[]{0xFFFF4B41, 0xFFFFAB2D, 0xFF52C41A};
    //弹跳球的半径
    public float roundRadius;

    public BallLoadingView(){
        roundRadius = DensityUtils.dp2px(AlarmScheduler.getContext(), 3f);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {

        float circleSpace = valueSpace * fraction;

        float cX = getWidth()/2;
        // Moves left by one diameter plus one gap so the middle ball sits on the center; width
        // 100, radius 6 and gap 20 give x positions 18, 50 and 82.
        cX = cX - (2*roundRadius+circleSpace);

        for (int i = 0; i < 3; i++) {//绘制三个球
            canvas.save();

            paint.setColor( indicatorColor[i]);

            float x = cX + (roundRadius*2) * i + circleSpace * i;
            // Zero means no animator update has arrived yet, so the ball starts at the vertical
            // middle.
            if (translateYFloats[i] == 0) {
                translateYFloats[i] = getHeight()/2;
            }
            canvas.translate(x, translateYFloats[i]);
            canvas.drawCircle(0, 0, roundRadius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        // 每个球的启动延时
        final long [] delays = new long[]{200,400,600};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            // Rises by one radius and returns over 800 ms, repeating forever; the delays stagger
            // the starts so the balls bounce in turn.
            ValueAnimator translationAnim = ValueAnimator.ofFloat(getHeight()/2, getHeight()/2 - roundRadius , getHeight()/2);
            translationAnim.setDuration(800);
            translationAnim.setRepeatCount(ValueAnimator.INFINITE);
            translationAnim.setStartDelay(delays[i]);
            addUpdateListener(translationAnim, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    translateYFloats[index] = (float) animation.getAnimatedValue();
                    BallLoadingView.this.postInvalidate();
                }
            });
            animators.add(translationAnim);
        }
        return animators;
    }
}
