/*
 * Draws a circular indicator: a faint full ring, a blue arc for the progress and a white dot at
 * the marker position. Both setters store the raw value and call invalidate, so onDraw reads the
 * two fields on the next frame and clamps them only there. The getters therefore return the
 * unclamped values. The ring is square, centred in the padded area, with an 8 dp stroke that also
 * sizes the marker.
 */
package com.calvetec.gobattery.saver.volt.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with a filled arc for the progress (0..1, clockwise from the top) and a small marker
 * dot at the marker progress.
 */
public class HoloCircularProgressBar extends View {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private float strokeWidth;
    private float progress;
    private float markerProgress;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width is kept in pixels so that onDraw can size both the ring and the marker;
        // e.g. at density 2 it is 16 px.
        strokeWidth = 8 * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(0xFF33B5E5);
        markerPaint.setStyle(Paint.Style.FILL);
        markerPaint.setColor(0xFFFFFFFF);
    }

    /** The value as set; values outside 0..1 are drawn as an empty or full ring. */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getMarkerProgress() {
        return markerProgress;
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // If the padded area is no wider than the stroke, the radius would be zero or negative, so
        // nothing is drawn.
        if (size <= strokeWidth) {
            return;
        }
        // The radius is measured to the middle of the stroke: with a 200 px area and a 16 px
        // stroke, radius = (200 - 16) / 2 = 92, so the outer edge reaches 92 + 8 = 100, the edge
        // of the area.
        float radius = (size - strokeWidth) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        ringBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(ringBounds, 0, 360, false, backgroundPaint);
        // Starting at -90 puts zero at 12 o'clock; progress 0.25 sweeps 90 degrees, reaching 3
        // o'clock.
        canvas.drawArc(ringBounds, -90, 360 * clamp(progress), false, progressPaint);
        // The marker sits on the ring at its own angle, measured from the top.
        double angle = Math.toRadians(360 * clamp(markerProgress) - 90);
        // e.g. a marker of 0.5 gives an angle of 90 degrees, with cos 0 and sin 1, so the dot
        // lands at (cx, cy + radius), the bottom of the ring; the dot's radius is 0.75 of the
        // stroke, 12 px for a 16 px stroke, so it is wider than the ring.
        canvas.drawCircle(cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)),
                strokeWidth * 0.75f, markerPaint);
    }

    private static float clamp(float value) {
        // e.g. -0.2 becomes 0 and 1.3 becomes 1.
        return Math.max(0f, Math.min(1f, value));
    }
}
