/*
 * Holds one float position that apply() sets from minStartValue and touches then move, with values
 * mapped linearly to x across the padded track. Down, move, up and cancel each set the position to
 * the rounded touch value and redraw. Only up or cancel reports the value, through the final value
 * listener. The setters only store values, so apply() must follow them.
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
 * Position bar with one handle over [0, maxValue]. The value is a whole number delivered as Long.
 * The track spans the content area (inside the padding).
 */
public class CrystalSeekbar extends View {

    public interface OnSeekbarFinalValueListener {
        void finalValue(Number value);
    }

    private float maxValue = 100;
    private float minStartValue = 0;
    private float selectedValue = 0;
    private boolean pressed;
    private OnSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrystalSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    /** Places the handle at its start value. */
    public void apply() {
        // Clamps the start value into [0, maxValue]. Unlike the touch path, it calls no listener.
        selectedValue = Math.max(0, Math.min(maxValue, minStartValue));
        invalidate();
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    private float trackWidth() {
        // The width is floored at 1 so that the fraction in onTouchEvent never divides by zero
        // before layout.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private float valueToX(float value) {
        return getPaddingLeft() + (maxValue <= 0 ? 0 : value / maxValue) * trackWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        // Example: padding 10, width 210, maxValue 60 and x 110 give fraction 0.5 and value 30.
        // Touches past either end stop at 0 or 60.
        float fraction = Math.max(0, Math.min(1, (event.getX() - getPaddingLeft()) / trackWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Down falls into the move case, so a tap moves the handle straight to the touch
                // point.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                selectedValue = Math.round(fraction * maxValue);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedValue = Math.round(fraction * maxValue);
                pressed = false;
                invalidate();
                if (finalValueListener != null) {
                    // selectedValue is already whole here, so the round only converts it to the
                    // Long the listener receives.
                    finalValueListener.finalValue((long) Math.round(selectedValue));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The handle radius is a third of the height, at most 20 px, and the track stroke is half
        // of it.
        float radius = Math.min(getHeight() / 3f, 20);
        paint.setStrokeWidth(radius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(getPaddingLeft(), cy, getPaddingLeft() + trackWidth(), cy, paint);
        paint.setColor(Color.rgb(0xFF, 0x61, 0x00));
        canvas.drawLine(getPaddingLeft(), cy, valueToX(selectedValue), cy, paint);
        paint.setColor(pressed ? Color.YELLOW : Color.WHITE);
        canvas.drawCircle(valueToX(selectedValue), cy, radius, paint);
    }
}
