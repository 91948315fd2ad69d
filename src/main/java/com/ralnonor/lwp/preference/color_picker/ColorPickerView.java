/*
 * Keeps the colour as an HSV array plus a separate alpha, and derives every gradient and marker
 * from them, so the hue survives while saturation or value sits at 0. onMeasure takes the height
 * from the width, and onSizeChanged lays out the three rectangles with the same formula. onDraw
 * rebuilds its shaders on every pass. A gesture is bound on ACTION_DOWN to the area it starts in,
 * and each of its events then edits only that component, clamped, before a redraw and a listener
 * call.
 */
package com.ralnonor.lwp.preference.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Picks a colour: a saturation/value square, a hue bar beside it and, when asked, an alpha slider
 * below them. A touch works the area it starts in and reports each new colour.
 */
public class ColorPickerView extends View {

    /**
     * Red sits at both ends and the stops are spread evenly, so each named colour lies 60 degrees
     * of hue below the last, matching the marker's hsv[0] / 360 of the bar's height.
     */
    private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.RED };

    private final float offset;
    private final float barWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF satValRect = new RectF();
    private final RectF hueRect = new RectF();
    private final RectF alphaRect = new RectF();

    /**
     * Hue is in degrees and saturation and value run from 0 to 1. The starting {0, 0, 1} is white
     * until setColor runs.
     */
    private final float[] hsv = { 0, 0, 1 };
    private int alpha = 0xff;
    private boolean alphaSliderVisible;
    /**
     * This is the area chosen by the last ACTION_DOWN, compared by identity below. It is null when
     * that gesture began outside every area.
     */
    private RectF touchedRect;
    private ColorChangeListener listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        offset = 10 * density;
        barWidth = 30 * density;
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(2 * density);
        markerPaint.setColor(Color.GRAY);
    }

    /**
     * The margin around the drawn areas, in pixels.
     */
    public float getDrawingOffset() {
        return offset;
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setAlphaSliderVisible(boolean visible) {
        alphaSliderVisible = visible;
        // requestLayout is needed because the measured height depends on whether the slider shows;
        // invalidate alone would repaint at the old height.
        requestLayout();
        invalidate();
    }

    /**
     * With report false the colour is only loaded. When it is reported, the listener gets the int
     * passed in, not one rebuilt from hsv.
     */
    public void setColor(int color, boolean report) {
        alpha = Color.alpha(color);
        Color.colorToHSV(color, hsv);
        invalidate();
        if (report && listener != null) {
            listener.onColorChanged(color);
        }
    }

    private int getColor() {
        return Color.HSVToColor(alpha, hsv);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The square takes the width that the margins and the hue bar leave.
        float side = width - 3 * offset - barWidth;
        // Sizes are dp turned into pixels: at density 1.5 the margin is 15 and the bar 45. A width
        // of 480 then gives side 480 - 45 - 45 = 390 and height 390 + 30 = 420, or 480 with the
        // alpha slider.
        float height = side + 2 * offset + (alphaSliderVisible ? offset + barWidth : 0);
        setMeasuredDimension(width, Math.round(height));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Same formula as onMeasure, now on the real width. With w 480 at density 1.5 the square
        // spans 15..405, the hue bar x spans 420..465 and the alpha bar y spans 420..465. The
        // alpha bar is laid out even while it is hidden.
        float side = w - 3 * offset - barWidth;
        satValRect.set(offset, offset, offset + side, offset + side);
        hueRect.set(satValRect.right + offset, offset, w - offset, satValRect.bottom);
        alphaRect.set(offset, satValRect.bottom + offset, w - offset, satValRect.bottom + offset + barWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pureHue = Color.HSVToColor(new float[] { hsv[0], 1, 1 });
        Shader value = new LinearGradient(0, satValRect.top, 0, satValRect.bottom,
                Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        Shader saturation = new LinearGradient(satValRect.left, 0, satValRect.right, 0,
                Color.WHITE, pureHue, Shader.TileMode.CLAMP);
        // Multiplying the white-to-black value gradient by the white-to-hue saturation gradient
        // makes the top left white, the top right the pure hue and the whole bottom edge black.
        paint.setShader(new ComposeShader(value, saturation, PorterDuff.Mode.MULTIPLY));
        canvas.drawRect(satValRect, paint);
        // The marker is a circle of radius offset / 2. Saturation 0.5 and value 1 on a 390 px
        // square starting at 15 put it at (210, 15).
        canvas.drawCircle(satValRect.left + hsv[1] * satValRect.width(),
                satValRect.top + (1 - hsv[2]) * satValRect.height(), offset / 2, markerPaint);

        paint.setShader(new LinearGradient(0, hueRect.top, 0, hueRect.bottom, HUES, null,
                Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        float hueY = hueRect.top + hsv[0] / 360 * hueRect.height();
        canvas.drawLine(hueRect.left, hueY, hueRect.right, hueY, markerPaint);

        if (alphaSliderVisible) {
            int opaque = getColor() | 0xff000000;
            paint.setShader(new LinearGradient(alphaRect.left, 0, alphaRect.right, 0,
                    opaque & 0xffffff, opaque, Shader.TileMode.CLAMP));
            canvas.drawRect(alphaRect, paint);
            float alphaX = alphaRect.left + alpha / 255f * alphaRect.width();
            canvas.drawLine(alphaX, alphaRect.top, alphaX, alphaRect.bottom, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Only ACTION_DOWN chooses the area. The alpha bar is excluded while hidden because its
        // rectangle still holds a laid-out position.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchedRect = satValRect.contains(x, y) ? satValRect
                    : hueRect.contains(x, y) ? hueRect
                    : alphaSliderVisible && alphaRect.contains(x, y) ? alphaRect : null;
        }

        if (touchedRect == satValRect) {
            hsv[1] = fraction(x - satValRect.left, satValRect.width());
            // Value grows upwards, hence the 1 minus. A drag below the square clamps value to 0,
            // which gives black at any hue, and the DOWN event itself already changes the colour.
            hsv[2] = 1 - fraction(y - satValRect.top, satValRect.height());
        } else if (touchedRect == hueRect) {
            // 359 rather than 360, which would wrap round to the red at the top.
            hsv[0] = fraction(y - hueRect.top, hueRect.height()) * 359;
        } else if (touchedRect == alphaRect) {
            alpha = Math.round(fraction(x - alphaRect.left, alphaRect.width()) * 255);
        } else {
            // Returning false on an ACTION_DOWN outside every area means Android sends this view
            // nothing more of that gesture.
            return false;
        }

        invalidate();
        if (listener != null) {
            listener.onColorChanged(getColor());
        }
        return true;
    }

    // where the distance lies along the length, from 0 to 1
    private static float fraction(float distance, float length) {
        // Clamped at both ends: -5 of 100 gives 0, 150 of 100 gives 1, and 25 of 100 gives 0.25.
        return Math.max(0, Math.min(1, distance / length));
    }

}
