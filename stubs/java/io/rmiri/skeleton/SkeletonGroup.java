// A small stand-in for the Skeleton library (SkeletonGroup), written for this app, with only the
// members the app calls.
package io.rmiri.skeleton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout for list rows. While its placeholder look is on, every visible leaf view inside
 * it (texts, images, buttons) is covered by a grey rounded box; turning it off fades the boxes out
 * and finishAnimation ends that fade at once. It starts off, so a row whose adapter never turns
 * it on shows its content as usual.
 */
public class SkeletonGroup extends RelativeLayout {

    private static final int PLACEHOLDER_COLOR = Color.rgb(0xE0, 0xE0, 0xE0);
    private static final long FADE_MS = 250;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private boolean showSkeleton;
    private float overlay; // 0 = content only, 1 = placeholders fully drawn
    private ValueAnimator fade;

    public SkeletonGroup(Context context) {
        super(context);
    }

    public SkeletonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkeletonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Turns the placeholder look on (at once) or off (with a short fade). */
    public void setShowSkeleton(boolean show) {
        if (show == showSkeleton && fade == null) {
            return;
        }
        showSkeleton = show;
        cancelFade();
        if (show) {
            overlay = 1f;
            invalidate();
        } else if (overlay > 0f) {
            fade = ValueAnimator.ofFloat(overlay, 0f);
            fade.setDuration(FADE_MS);
            fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    overlay = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            fade.start();
        }
    }

    /** Ends any running fade: the group shows its final look right away. */
    public void finishAnimation() {
        cancelFade();
        overlay = showSkeleton ? 1f : 0f;
        invalidate();
    }

    private void cancelFade() {
        if (fade != null) {
            fade.cancel();
            fade = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (overlay <= 0f) {
            return;
        }
        paint.setColor(PLACEHOLDER_COLOR);
        paint.setAlpha(Math.round(255 * overlay));
        float radius = 4 * getResources().getDisplayMetrics().density;
        drawBoxes(canvas, this, 0, 0, radius);
    }

    private void drawBoxes(Canvas canvas, ViewGroup group, float dx, float dy, float radius) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || child.getWidth() == 0 || child.getHeight() == 0) {
                continue;
            }
            float left = dx + child.getLeft() + child.getTranslationX() - group.getScrollX();
            float top = dy + child.getTop() + child.getTranslationY() - group.getScrollY();
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildCount() > 0) {
                drawBoxes(canvas, (ViewGroup) child, left, top, radius);
            } else {
                box.set(left, top, left + child.getWidth(), top + child.getHeight());
                canvas.drawRoundRect(box, radius, radius, paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        finishAnimation();
        super.onDetachedFromWindow();
    }
}
