/*
 * Keeps two float positions, selectedMin and selectedMax, which apply() sets from the configured
 * values and touch events then move, with values mapped linearly to x across the padded track. A
 * press picks the nearer handle. Each move rounds the touch to a whole value, applies the gap
 * rules, redraws and reports the pair through the change listener. Lifting or cancelling the touch
 * reports the final pair. The setters only store values, so apply() must follow them before the
 * handles move.
 */
package uet.video.compressor.convertor.ui.seekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range bar with a start and an end handle over [0, maxValue]. Values are whole numbers delivered
 * as Long. The track spans the content area (inside the padding).
 */
public class CrystalRangeSeekbar extends View {

    public interface OnRangeSeekbarChangeListener {
        void valueChanged(Number minValue, Number maxValue);
    }

    public interface OnRangeSeekbarFinalValueListener {
        void finalValue(Number minValue, Number maxValue);
    }

    private float maxValue = 100;
    private float maxStartValue = 100;
    /**
     * Least distance kept between the handles when fixGap is 0. The end handle never goes below
     * selectedMin + gap, capped at maxValue, and the start handle never goes above selectedMax -
     * gap, floored at 0.
     */
    private float gap = 0;
    /**
     * When above 0, the handles keep exactly this distance and move together, whichever one is
     * pressed.
     */
    private float fixGap = 0;
    private float selectedMin = 0;
    private float selectedMax = 100;
    /** 0: none, 1: start handle, 2: end handle. */
    private int pressedThumb = 0;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public CrystalRangeSeekbar setGap(float gap) {
        this.gap = gap;
        return this;
    }

    public CrystalRangeSeekbar setFixGap(float fixGap) {
        this.fixGap = fixGap;
        return this;
    }

    /** Places the handles at their start values, within the gap rules. */
    public void apply() {
        selectedMin = 0;
        selectedMax = clamp(maxStartValue, 0, maxValue);
        // Example: maxValue 100, maxStartValue 80 and fixGap 30 give selectedMax = min(100, 0 +
        // 30) = 30 and selectedMin = 0, so the fixed gap overrides the start value.
        if (fixGap > 0) {
            selectedMax = Math.min(maxValue, selectedMin + fixGap);
            selectedMin = selectedMax - fixGap;
        } else if (selectedMax - selectedMin < gap) {
            // Example: gap 20 and maxStartValue 10 give selectedMin = max(0, 10 - 20) = 0, so the
            // handles stay 10 apart because there is no room for the full gap.
            selectedMin = Math.max(0, selectedMax - gap);
        }
        invalidate();
        // Reports the new pair at once, so a listener attached earlier sees the start values.
        notifyChanged();
    }

    /**
     * Rounds to the nearest whole value and boxes it as a Long, so 12.5 gives 13.
     */
    private Number getSelectedMinValue() {
        return (long) Math.round(selectedMin);
    }

    private Number getSelectedMaxValue() {
        return (long) Math.round(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        this.changeListener = listener;
        // Calls the new listener at once with the current pair, so it learns the state without
        // waiting for a touch.
        notifyChanged();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private float trackWidth() {
        // The width is floored at 1 so that xToValue never divides by zero before layout, when
        // getWidth() is 0.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float valueToX(float value) {
        // A maxValue of 0 or less puts every value at the left padding. Example: padding 10, width
        // 210 and maxValue 100 map value 50 to 10 + 0.5 * 200 = 110.
        return getPaddingLeft() + (maxValue <= 0 ? 0 : value / maxValue) * trackWidth();
    }

    private float xToValue(float x) {
        // The fraction is clamped to [0, 1] so touches past either end stop there. With the
        // numbers above, x 160 gives 0.75 and value 75.
        float fraction = clamp((x - getPaddingLeft()) / trackWidth(), 0, 1);
        return Math.round(fraction * maxValue);
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On a tie in distance, a touch left of the start handle takes it and any other
                // touch takes the end handle, so handles that overlap can still be pulled apart in
                // either direction.
                float toMin = Math.abs(event.getX() - valueToX(selectedMin));
                float toMax = Math.abs(event.getX() - valueToX(selectedMax));
                if (toMin < toMax || (toMin == toMax && event.getX() < valueToX(selectedMin))) {
                    pressedThumb = 1;
                } else {
                    pressedThumb = 2;
                }
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                // The pressed handle jumps to the touch point on the down event itself.
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both apply the last position before the final pair is reported.
                moveThumb(event.getX());
                pressedThumb = 0;
                if (finalValueListener != null) {
                    finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        if (pressedThumb == 0) return;
        float value = xToValue(x);
        if (fixGap > 0) {
            // Example: fixGap 20, maxValue 100 and the end handle pressed at value 10 give a start
            // of clamp(-10, 0, 80) = 0 and an end of 20, so the pair stays in range.
            selectedMin = clamp(pressedThumb == 1 ? value : value - fixGap, 0, maxValue - fixGap);
            selectedMax = selectedMin + fixGap;
        } else if (pressedThumb == 1) {
            selectedMin = clamp(value, 0, Math.max(0, selectedMax - gap));
        } else {
            // The lower bound is capped at maxValue, so a gap larger than the room left still
            // keeps the end handle in range.
            selectedMax = clamp(value, Math.min(maxValue, selectedMin + gap), maxValue);
        }
        invalidate();
        notifyChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The handle radius is a third of the height, at most 24 px, and the stroke is half the
        // radius.
        float radius = Math.min(getHeight() / 3f, 24);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + trackWidth(), cy, paint);
        paint.setColor(Color.rgb(0xFF, 0x61, 0x00));
        canvas.drawLine(valueToX(selectedMin), cy, valueToX(selectedMax), cy, paint);
        paint.setColor(pressedThumb == 1 ? Color.YELLOW : Color.WHITE);
        canvas.drawCircle(valueToX(selectedMin), cy, radius, paint);
        paint.setColor(pressedThumb == 2 ? Color.YELLOW : Color.WHITE);
        canvas.drawCircle(valueToX(selectedMax), cy, radius, paint);
    }
}
