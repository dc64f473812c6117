// A small stand-in for the stepper-indicator library (StepperIndicator), written for this app, with
// only the members the app calls (plus setStepCount and getCurrentStep).
package com.badoualy.stepperindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of numbered step circles joined by lines. Steps before the current step are done
 * (filled), the current step is ringed in the accent colour, later steps are grey. A tap on a
 * step calls every OnStepClickListener with that step's index (0-based). Four steps by default.
 */
public class StepperIndicator extends View {

    /** Called with the index (0-based) of the tapped step. */
    public interface OnStepClickListener {
        void onStepClicked(int step);
    }

    private static final int DEFAULT_STEP_COUNT = 4;
    private static final int GREY = Color.rgb(0xBD, 0xBD, 0xBD);

    private final List<OnStepClickListener> listeners = new ArrayList<OnStepClickListener>();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int accent;
    private int stepCount = DEFAULT_STEP_COUNT;
    private int currentStep;

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StepperIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        // Only the theme's accent colour is read; the attributes passed in are not read here, so
        // the library's own XML settings for step count and colours have no effect in this stub.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        accent = a.getColor(0, Color.rgb(0x00, 0x96, 0x88));
        a.recycle();
        fill.setStyle(Paint.Style.FILL);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(2 * density);
        line.setStrokeWidth(2 * density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(12 * density);
        setClickable(true);
    }

    public void setStepCount(int stepCount) {
        this.stepCount = Math.max(1, stepCount);
        setCurrentStep(currentStep);
    }

    /** Sets how many steps are done; stepCount means all of them. */
    public void setCurrentStep(int currentStep) {
        // Out-of-range values are clamped to 0..stepCount, and the view redraws at once without
        // the animated change between steps that the library draws.
        this.currentStep = Math.max(0, Math.min(currentStep, stepCount));
        invalidate();
    }

    public int getCurrentStep() {
        return currentStep;
    }

    public void addOnStepClickListener(OnStepClickListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private float radius() {
        return 12 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (2 * radius() + 4 * density) + getPaddingTop() + getPaddingBottom();
        int minWidth = (int) (stepCount * 3 * radius()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(minWidth, widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) stepCount;
    }

    private float centerX(int step) {
        return getPaddingLeft() + cellWidth() * (step + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i + 1 < stepCount; i++) {
            line.setColor(i + 1 < currentStep ? accent : GREY);
            canvas.drawLine(centerX(i) + r, cy, centerX(i + 1) - r, cy, line);
        }
        float baseline = cy - (text.descent() + text.ascent()) / 2f;
        for (int i = 0; i < stepCount; i++) {
            float cx = centerX(i);
            String number = String.valueOf(i + 1);
            if (i < currentStep) {
                fill.setColor(accent);
                canvas.drawCircle(cx, cy, r, fill);
                text.setColor(Color.WHITE);
            } else {
                ring.setColor(i == currentStep ? accent : GREY);
                canvas.drawCircle(cx, cy, r - ring.getStrokeWidth() / 2f, ring);
                text.setColor(i == currentStep ? accent : GREY);
            }
            canvas.drawText(number, cx, baseline, text);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            if (x >= 0 && event.getX() <= getWidth() - getPaddingRight() && cellWidth() > 0) {
                int step = Math.min(stepCount - 1, (int) (x / cellWidth()));
                for (OnStepClickListener l : new ArrayList<OnStepClickListener>(listeners)) {
                    l.onStepClicked(step);
                }
            }
            performClick();
        }
        return true;
    }
}
