/*
 * A bare View swatch: setColor stores the int and invalidates so onDraw repaints, and getColor
 * returns the same int.
 */
package com.ralnonor.lwp.preference.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows one colour inside a grey border.
 */
public class ColorPickerPanelView extends View {

    private final Paint paint = new Paint();
    private int color;

    public ColorPickerPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        paint.setColor(color);
        // On a 60x40 view the swatch spans 2..58 by 2..38, which leaves the grey fill from
        // drawColor showing as the frame.
        canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
    }

}
