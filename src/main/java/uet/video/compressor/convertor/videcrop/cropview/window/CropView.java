/*
 * Keeps the crop window in the four Edge coordinates rather than in fields of this view, bounded
 * by the frame rectangle from setBitmapRect. Until that rectangle is set, reset, drawing and
 * touches do nothing. A down event classifies the touch as a corner, a side, the inside or
 * nothing. Moves then either shift all four edges by the finger's delta or drag the held edges
 * within the minimum size and the frame. With a fixed ratio, keepRatio rebuilds the free dimension
 * from the held one. Up or cancel clears the hold.
 */
package uet.video.compressor.convertor.videcrop.cropview.window;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import edge.Edge;

/**
 * The crop window drawn over the player. It keeps the window inside the frame area given by
 * setBitmapRect and writes its sides to the shared Edge coordinates. Corners and sides are dragged
 * to resize, the inside to move; with a fixed ratio the window keeps aspectRatioX:aspectRatioY
 * (width:height).
 */
public class CropView extends View {
    /**
     * Guidelines: 0 never, 1 while touched, 2 always.
     */
    private int guidelines = 1;
    /**
     * When true, drags keep width:height at aspectRatioX:aspectRatioY. A ratio part of 0 or less
     * turns the ratio rules off in both reset and drag.
     */
    private boolean fixAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    /**
     * Null until setBitmapRect is called.
     */
    private Rect bitmapRect;

    private final Paint borderPaint = new Paint();
    private final Paint guidelinePaint = new Paint();
    private final Paint surroundingPaint = new Paint();
    private final Paint cornerPaint = new Paint();
    /**
     * Touch slop around each side, 24 dp in pixels. It is also twice the length of each drawn
     * corner mark.
     */
    private final float handleRadius;
    /**
     * Least width and height, 40 dp, which drag keeps when it places a held edge.
     */
    private final float minSize;

    /**
     * Edges held by the current touch: one for a side, both for a corner, none otherwise. moving is
     * true while the whole window is dragged.
     */
    private Edge pressedHorizontal;
    private Edge pressedVertical;
    private boolean moving;
    /**
     * Last touch point, used to turn each move into the delta passed to move().
     */
    private float lastX, lastY;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and multiplied by the screen density, so they keep the same
        // physical size across screens.
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 24 * density;
        minSize = 40 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(Color.argb(170, 255, 255, 255));
        guidelinePaint.setStrokeWidth(density);
        surroundingPaint.setColor(Color.argb(150, 0, 0, 0));
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setStrokeWidth(4 * density);
    }

    /**
     * Stores the values without resetting the window, unlike the single setters below, each of
     * which calls resetCropWindow.
     */
    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX, int aspectRatioY) {
        this.guidelines = guidelines;
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    /**
     * The frame area in this view's pixels; the window never leaves it.
     */
    public void setBitmapRect(Rect bitmapRect) {
        this.bitmapRect = bitmapRect;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        // Each change resets the window, because the old window may not match the new ratio.
        resetCropWindow();
    }

    public void setAspectRatioX(int aspectRatioX) {
        this.aspectRatioX = aspectRatioX;
        resetCropWindow();
    }

    public void setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        resetCropWindow();
    }

    /**
     * Puts the window back over the whole frame area, or with a fixed ratio the largest window of
     * that ratio, centred. Does nothing until the frame area is known.
     */
    public void resetCropWindow() {
        if (bitmapRect == null) {
            return;
        }
        float left = bitmapRect.left, top = bitmapRect.top, right = bitmapRect.right, bottom = bitmapRect.bottom;
        // Example: a 400x200 frame at ratio 1:1 has width/height 2 > 1, so cropWidth is 200 and
        // left moves in by (400 - 200) / 2 = 100, giving a centred 200x200 window.
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            float width = bitmapRect.width();
            float height = bitmapRect.height();
            if (width / height > ratio) {
                float cropWidth = height * ratio;
                left = bitmapRect.left + (width - cropWidth) / 2;
                right = left + cropWidth;
            } else {
                // Here the frame is narrower than the ratio, so the window takes the full width
                // and is centred vertically. Example: a 300x400 frame at 3:2 gives a height of
                // 200, starting 100 below the top.
                float cropHeight = width / ratio;
                top = bitmapRect.top + (height - cropHeight) / 2;
                bottom = top + cropHeight;
            }
        }
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapRect == null) {
            return;
        }
        float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();

        // Darkens the frame outside the window.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, surroundingPaint);
        // The top and bottom bands span the full frame width and the side bands only the window's
        // height, so no area is darkened twice by the translucent paint.
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, surroundingPaint);
        canvas.drawRect(bitmapRect.left, t, l, b, surroundingPaint);
        canvas.drawRect(r, t, bitmapRect.right, b, surroundingPaint);

        // Mode 1 shows the rule-of-thirds lines only while a touch holds an edge or moves the
        // window.
        if (guidelines == 2 || (guidelines == 1 && (moving || pressedHorizontal != null || pressedVertical != null))) {
            float w3 = (r - l) / 3, h3 = (b - t) / 3;
            canvas.drawLine(l + w3, t, l + w3, b, guidelinePaint);
            canvas.drawLine(l + 2 * w3, t, l + 2 * w3, b, guidelinePaint);
            canvas.drawLine(l, t + h3, r, t + h3, guidelinePaint);
            canvas.drawLine(l, t + 2 * h3, r, t + 2 * h3, guidelinePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);

        // Each corner mark is two strokes of half the handle radius, running inward along both
        // sides from the corner.
        float c = handleRadius / 2;
        canvas.drawLine(l, t, l + c, t, cornerPaint);
        canvas.drawLine(l, t, l, t + c, cornerPaint);
        canvas.drawLine(r, t, r - c, t, cornerPaint);
        canvas.drawLine(r, t, r, t + c, cornerPaint);
        canvas.drawLine(l, b, l + c, b, cornerPaint);
        canvas.drawLine(l, b, l, b - c, cornerPaint);
        canvas.drawLine(r, b, r - c, b, cornerPaint);
        canvas.drawLine(r, b, r, b - c, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the frame is known, the view declines touches so they pass to views below.
        if (!isEnabled() || bitmapRect == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                press(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false when the touch hit nothing means this view gets no more events
                // of the gesture, so they reach other views.
                return moving || pressedHorizontal != null || pressedVertical != null;
            case MotionEvent.ACTION_MOVE:
                if (moving) {
                    // Moving by the delta since the last event keeps the window's offset from the
                    // finger instead of jumping it under the finger.
                    move(x - lastX, y - lastY);
                } else if (pressedHorizontal != null || pressedVertical != null) {
                    drag(x, y);
                } else {
                    return false;
                }
                lastX = x;
                lastY = y;
                invalidate();
                // Once a drag is under way, the parent is asked not to steal the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The result is taken before the state below is cleared.
                boolean handled = moving || pressedHorizontal != null || pressedVertical != null;
                moving = false;
                pressedHorizontal = null;
                pressedVertical = null;
                invalidate();
                return handled;
            default:
                return false;
        }
    }

    /**
     * Finds what the touch holds: a corner (two edges), a side (one edge) or the inside.
     */
    private void press(float x, float y) {
        float l = Edge.LEFT.getCoordinate(), t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate(), b = Edge.BOTTOM.getCoordinate();
        boolean nearLeft = Math.abs(x - l) <= handleRadius;
        boolean nearRight = Math.abs(x - r) <= handleRadius;
        boolean nearTop = Math.abs(y - t) <= handleRadius;
        boolean nearBottom = Math.abs(y - b) <= handleRadius;
        // The hit box is the window grown by handleRadius on every side. A touch outside it holds
        // nothing.
        boolean withinX = x > l - handleRadius && x < r + handleRadius;
        boolean withinY = y > t - handleRadius && y < b + handleRadius;
        pressedHorizontal = null;
        pressedVertical = null;
        moving = false;
        if (withinX && withinY) {
            if (nearLeft || nearRight) {
                // When the touch is near both sides, as in a narrow window, the closer side wins
                // and an exact tie goes to RIGHT. The vertical choice below works the same way,
                // with ties going to BOTTOM.
                pressedHorizontal = nearLeft && (!nearRight || Math.abs(x - l) < Math.abs(x - r)) ? Edge.LEFT : Edge.RIGHT;
            }
            if (nearTop || nearBottom) {
                pressedVertical = nearTop && (!nearBottom || Math.abs(y - t) < Math.abs(y - b)) ? Edge.TOP : Edge.BOTTOM;
            }
            if (pressedHorizontal == null && pressedVertical == null) {
                // Only a touch that hit no side and lies strictly inside the window moves it.
                moving = x > l && x < r && y > t && y < b;
            }
        }
    }

    /**
     * Moves the whole window, stopping at the frame area.
     */
    private void move(float dx, float dy) {
        // Each delta is clamped to the room between the window and the frame, so the window stops
        // flush against the frame with its size unchanged. Example: LEFT at 5, a frame left of 0
        // and dx -20 give dx -5.
        dx = Math.max(bitmapRect.left - Edge.LEFT.getCoordinate(), Math.min(bitmapRect.right - Edge.RIGHT.getCoordinate(), dx));
        dy = Math.max(bitmapRect.top - Edge.TOP.getCoordinate(), Math.min(bitmapRect.bottom - Edge.BOTTOM.getCoordinate(), dy));
        Edge.LEFT.offset(dx);
        Edge.RIGHT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.BOTTOM.offset(dy);
    }

    /**
     * Moves the held edges to the touch, keeping the minimum size and the frame area; with a fixed
     * ratio the other dimension follows.
     */
    private void drag(float x, float y) {
        if (pressedHorizontal != null) {
            // LEFT may range from the frame's left to minSize short of RIGHT, and RIGHT from
            // minSize past LEFT to the frame's right.
            pressedHorizontal.setCoordinate(pressedHorizontal == Edge.LEFT
                    ? clamp(x, bitmapRect.left, Edge.RIGHT.getCoordinate() - minSize)
                    : clamp(x, Edge.LEFT.getCoordinate() + minSize, bitmapRect.right));
        }
        // With a fixed ratio, a corner drag places only the horizontal edge here and keepRatio
        // derives the vertical one, so the width leads.
        if (pressedVertical != null && (!fixAspectRatio || pressedHorizontal == null)) {
            pressedVertical.setCoordinate(pressedVertical == Edge.TOP
                    ? clamp(y, bitmapRect.top, Edge.BOTTOM.getCoordinate() - minSize)
                    : clamp(y, Edge.TOP.getCoordinate() + minSize, bitmapRect.bottom));
        }
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            keepRatio();
        }
    }

    /**
     * Sets the side not held by the user from the held one, so width:height stays the ratio. When
     * that would leave the frame area, the held side gives way.
     */
    private void keepRatio() {
        float ratio = aspectRatioX / (float) aspectRatioY;
        if (pressedHorizontal != null) {
            // Width leads: the height follows, from the held corner's opposite side or the centre.
            float height = Edge.getWidth() / ratio;
            float maxHeight;
            // maxHeight is the room the free vertical side has. For a top corner it runs from the
            // fixed bottom to the frame top, and for a bottom corner from the fixed top down. For
            // a side it is twice the smaller distance from the centre to the frame.
            if (pressedVertical == Edge.TOP) {
                maxHeight = Edge.BOTTOM.getCoordinate() - bitmapRect.top;
            } else if (pressedVertical == Edge.BOTTOM) {
                maxHeight = bitmapRect.bottom - Edge.TOP.getCoordinate();
            } else {
                float centerY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
                maxHeight = 2 * Math.min(centerY - bitmapRect.top, bitmapRect.bottom - centerY);
            }
            // Example: ratio 2 and width 300 want height 150. If only 100 fits, the height becomes
            // 100, the width 200, and the held horizontal side is pulled back to 200 from the
            // opposite side.
            if (height > maxHeight) {
                height = maxHeight;
                float width = height * ratio;
                if (pressedHorizontal == Edge.LEFT) {
                    Edge.LEFT.setCoordinate(Edge.RIGHT.getCoordinate() - width);
                } else {
                    Edge.RIGHT.setCoordinate(Edge.LEFT.getCoordinate() + width);
                }
            }
            // The free vertical sides are then set so the height holds, anchored at the fixed
            // opposite side or at the centre.
            if (pressedVertical == Edge.TOP) {
                Edge.TOP.setCoordinate(Edge.BOTTOM.getCoordinate() - height);
            } else if (pressedVertical == Edge.BOTTOM) {
                Edge.BOTTOM.setCoordinate(Edge.TOP.getCoordinate() + height);
            } else {
                float centerY = (Edge.TOP.getCoordinate() + Edge.BOTTOM.getCoordinate()) / 2;
                Edge.TOP.setCoordinate(centerY - height / 2);
                Edge.BOTTOM.setCoordinate(centerY + height / 2);
            }
        } else {
            // Only a top or bottom side is held: the width follows around the centre.
            float width = Edge.getHeight() * ratio;
            float centerX = (Edge.LEFT.getCoordinate() + Edge.RIGHT.getCoordinate()) / 2;
            // Example: ratio 1, height 120 and a centre 50 px from the nearer frame side give a
            // width capped at 100. The held vertical side then moves so that the height also
            // becomes 100.
            float maxWidth = 2 * Math.min(centerX - bitmapRect.left, bitmapRect.right - centerX);
            if (width > maxWidth) {
                width = maxWidth;
                float height = width / ratio;
                if (pressedVertical == Edge.TOP) {
                    Edge.TOP.setCoordinate(Edge.BOTTOM.getCoordinate() - height);
                } else {
                    Edge.BOTTOM.setCoordinate(Edge.TOP.getCoordinate() + height);
                }
            }
            Edge.LEFT.setCoordinate(centerX - width / 2);
            Edge.RIGHT.setCoordinate(centerX + width / 2);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
