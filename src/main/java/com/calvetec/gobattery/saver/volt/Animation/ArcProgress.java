/*
 * Draws a fixed white open arc that fills the whole view, ignoring padding; it has no progress
 * value, and its stroke is 4 dp wide at any screen density.
 */
package com.calvetec.gobattery.saver.volt.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring (270 degrees, gap at the bottom) drawn in a thin stroke.
 */
public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the bounds are inset by half the stroke; without
        // this the outer half of the stroke would be clipped.
        float half = paint.getStrokeWidth() / 2f;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        // Canvas angles start at 3 o'clock and run clockwise, so starting at 135 and sweeping 270
        // ends at 45, leaving the 90-degree gap at the bottom; on a non-square view the arc is an
        // ellipse.
        canvas.drawArc(bounds, 135, 270, false, paint);
    }
}
