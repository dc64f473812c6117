// A small stand-in for the tooltip library (Tooltip, Tooltip.Builder, Tooltip.Tip), written for this
// app, with only the members the app calls.
package com.fenchtose.tooltip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bubble that holds a content view next to an anchor view, with a small triangle (the tip)
 * pointing at the anchor. Builder.show() adds it to the given container, placed by the anchor on
 * the chosen side (LEFT, TOP, RIGHT or BOTTOM); with autoAdjust it moves to the opposite side when
 * the chosen one has no room and is kept inside the container. A tap on it removes it.
 */
public class Tooltip extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;

    private static final String TAG = "Tooltip";

    /** The triangle drawn between the bubble and the anchor. */
    public static class Tip {
        final int width;
        final int height;
        final int color;

        public Tip(int width, int height, int color) {
            this.width = width;
            this.height = height;
            this.color = color;
        }
    }

    public static class Builder {
        private final Context context;
        private View anchor;
        private int position = TOP;
        private TooltipAnimation animation;
        private boolean autoAdjust;
        private View content;
        private Tip tip;
        private ViewGroup container;
        private boolean debug;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchor(View anchor, int position) {
            this.anchor = anchor;
            this.position = position;
            return this;
        }

        public Builder animate(TooltipAnimation animation) {
            this.animation = animation;
            return this;
        }

        public Builder autoAdjust(boolean autoAdjust) {
            this.autoAdjust = autoAdjust;
            return this;
        }

        public Builder content(View content) {
            this.content = content;
            return this;
        }

        public Builder withTip(Tip tip) {
            this.tip = tip;
            return this;
        }

        public Builder into(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Adds the tooltip to the container and returns it. */
        public Tooltip show() {
            if (anchor == null || content == null || container == null) {
                throw new IllegalStateException("A tooltip needs an anchor, content and a container");
            }
            Tooltip tooltip = new Tooltip(context, this);
            container.addView(tooltip, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (animation != null && animation.animated) {
                if (animation.type == TooltipAnimation.SCALE) {
                    tooltip.setScaleX(0f);
                    tooltip.setScaleY(0f);
                    tooltip.animate().scaleX(1f).scaleY(1f).setDuration(animation.duration).start();
                } else {
                    tooltip.setAlpha(0f);
                    tooltip.animate().alpha(1f).setDuration(animation.duration).start();
                }
            }
            return tooltip;
        }
    }

    private final View anchor;
    private final ViewGroup container;
    private final int position;
    private final boolean autoAdjust;
    private final boolean debug;
    private final Tip tip;
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tipPath = new Path();
    private int side; // the side actually used, after autoAdjust
    private float anchorCenter; // anchor centre along the tip's edge, in this view's coordinates

    private Tooltip(Context context, Builder b) {
        super(context);
        anchor = b.anchor;
        container = b.container;
        position = b.position;
        autoAdjust = b.autoAdjust;
        debug = b.debug;
        float density = context.getResources().getDisplayMetrics().density;
        tip = b.tip != null ? b.tip : new Tip((int) (12 * density), (int) (8 * density), Color.DKGRAY);
        tipPaint.setColor(tip.color);
        setWillNotDraw(false);
        setClipChildren(false);
        setTranslationZ(16 * density);
        if (b.content.getBackground() == null) {
            GradientDrawable bubble = new GradientDrawable();
            bubble.setColor(Color.WHITE);
            bubble.setStroke(Math.max(1, (int) density), tip.color);
            bubble.setCornerRadius(4 * density);
            b.content.setBackground(bubble);
            if (b.content.getPaddingLeft() == 0 && b.content.getPaddingTop() == 0) {
                int pad = (int) (8 * density);
                b.content.setPadding(pad, pad, pad, pad);
            }
        }
        if (b.content.getParent() instanceof ViewGroup) {
            ((ViewGroup) b.content.getParent()).removeView(b.content);
        }
        addView(b.content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int gap = tip.height;
        setPadding(gap, gap, gap, gap);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Removes the tooltip from its container. */
    public void dismiss() {
        animate().cancel();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    /** Moves the bubble next to the anchor (by translation, so any container type works). */
    private void place() {
        int[] a = new int[2];
        int[] c = new int[2];
        anchor.getLocationInWindow(a);
        container.getLocationInWindow(c);
        float ax = a[0] - c[0] + container.getScrollX();
        float ay = a[1] - c[1] + container.getScrollY();
        float aw = anchor.getWidth();
        float ah = anchor.getHeight();
        float w = getWidth();
        float h = getHeight();
        float cw = container.getWidth();
        float ch = container.getHeight();

        side = position;
        if (autoAdjust) {
            if (side == RIGHT && ax + aw + w > cw && ax - w >= 0) side = LEFT;
            else if (side == LEFT && ax - w < 0 && ax + aw + w <= cw) side = RIGHT;
            else if (side == TOP && ay - h < 0 && ay + ah + h <= ch) side = BOTTOM;
            else if (side == BOTTOM && ay + ah + h > ch && ay - h >= 0) side = TOP;
        }
        float x;
        float y;
        switch (side) {
            case LEFT: x = ax - w; y = ay + (ah - h) / 2f; break;
            case RIGHT: x = ax + aw; y = ay + (ah - h) / 2f; break;
            case BOTTOM: x = ax + (aw - w) / 2f; y = ay + ah; break;
            default: x = ax + (aw - w) / 2f; y = ay - h; break;
        }
        if (autoAdjust) {
            x = Math.max(0, Math.min(x, cw - w));
            y = Math.max(0, Math.min(y, ch - h));
        }
        anchorCenter = (side == LEFT || side == RIGHT) ? ay + ah / 2f - y : ax + aw / 2f - x;
        setTranslationX(x - getLeft());
        setTranslationY(y - getTop());
        if (debug) {
            Log.d(TAG, "anchor=" + ax + "," + ay + " " + aw + "x" + ah + " side=" + side
                    + " tooltip=" + x + "," + y + " " + w + "x" + h);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float half = tip.width / 2f;
        float th = tip.height;
        float w = getWidth();
        float h = getHeight();
        tipPath.reset();
        switch (side) {
            case LEFT: { // bubble left of anchor: tip on the right edge, pointing right
                float cy = clamp(anchorCenter, th + half, h - th - half);
                tipPath.moveTo(w - th, cy - half);
                tipPath.lineTo(w, cy);
                tipPath.lineTo(w - th, cy + half);
                break;
            }
            case RIGHT: {
                float cy = clamp(anchorCenter, th + half, h - th - half);
                tipPath.moveTo(th, cy - half);
                tipPath.lineTo(0, cy);
                tipPath.lineTo(th, cy + half);
                break;
            }
            case BOTTOM: {
                float cx = clamp(anchorCenter, th + half, w - th - half);
                tipPath.moveTo(cx - half, th);
                tipPath.lineTo(cx, 0);
                tipPath.lineTo(cx + half, th);
                break;
            }
            default: {
                float cx = clamp(anchorCenter, th + half, w - th - half);
                tipPath.moveTo(cx - half, h - th);
                tipPath.lineTo(cx, h);
                tipPath.lineTo(cx + half, h - th);
                break;
            }
        }
        tipPath.close();
        canvas.drawPath(tipPath, tipPaint);
    }

    private static float clamp(float v, float lo, float hi) {
        return hi < lo ? (lo + hi) / 2f : Math.max(lo, Math.min(v, hi));
    }
}
