/*
 * Draws a circular gauge. Each onDraw clips to a circle, fills it from the bottom up to the
 * progress height with a back wave and a front wave, then strokes a ring over the edge. The wave
 * phase comes from the uptime clock rather than a stored counter, and while waving each frame
 * posts the next one. setProgress and animateWave only store state and invalidate; all geometry is
 * recomputed from the current size on every draw.
 */
package com.calvetec.gobattery.saver.volt.waterwave_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to the progress (0..100 %), the surface drawn as two sine waves.
 * After animateWave the waves keep moving while the view is shown.
 */
public class WaterWaveProgress extends View {
    /** Time for the waves to move one wavelength, in milliseconds. */
    private static final long WAVE_PERIOD = 2000;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    private int progress;
    private boolean waving;

    public WaterWaveProgress(Context context) {
        this(context, null);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterWaveProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(0xFFFFFFFF);
        backWavePaint.setStyle(Paint.Style.FILL);
        backWavePaint.setColor(0x6633B5E5);
        frontWavePaint.setStyle(Paint.Style.FILL);
        frontWavePaint.setColor(0xCC33B5E5);
    }

    /** Sets the water level in percent; values outside 0..100 are clamped. */
    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    /**
     * Starts moving the waves. Each frame asks for the next one, so calling this again while they
     * move changes nothing.
     */
    public void animateWave() {
        if (!waving) {
            waving = true;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the ring, which extends half a stroke beyond the
        // radius, inside the view.
        float radius = size / 2f - ringPaint.getStrokeWidth();
        // The phase is the uptime's fraction of the period: at 4500 ms, 4500 % 2000 = 500, so the
        // waves sit a quarter wavelength along; without waving it stays 0.
        float shift = waving ? (SystemClock.uptimeMillis() % WAVE_PERIOD) / (float) WAVE_PERIOD : 0f;
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // Waves are clipped to the circle, and the canvas is restored before the ring is drawn so
        // the ring is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        float left = cx - radius;
        float bottom = cy + radius;
        // The surface rises from the bottom by the progress share of the diameter: radius 100 at
        // 30 % puts it 60 px above the bottom.
        float surface = bottom - 2 * radius * progress / 100f;
        // At 0 and 100 % the surface is flat, so no crest shows in an empty circle and no trough
        // in a full one.
        float amplitude = progress == 0 || progress == 100 ? 0f : radius * 0.06f;
        // The back wave is drawn first and offset by 0.3 of a wavelength, so it shows only where
        // the two waves part.
        drawWave(canvas, left, bottom, 2 * radius, surface, amplitude, shift + 0.3f, backWavePaint);
        drawWave(canvas, left, bottom, 2 * radius, surface, amplitude, shift, frontWavePaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // A hidden view asks for no next frame; waving stays true, so animateWave cannot restart
        // the loop, but any later redraw, such as from setProgress, resumes it.
        if (waving && isShown()) {
            postInvalidateOnAnimation();
        }
    }

    private void drawWave(Canvas canvas, float left, float bottom, float width, float surface,
                          float amplitude, float shift, Paint paint) {
        wavePath.reset();
        wavePath.moveTo(left, bottom);
        // Samples the sine every 2 px across the diameter, so one full wavelength spans the width.
        for (float x = 0; x < width; x += 2f) {
            double angle = 2 * Math.PI * (x / width + shift);
            wavePath.lineTo(left + x, surface + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(left + width, surface + (float) (amplitude * Math.sin(2 * Math.PI * shift)));
        wavePath.lineTo(left + width, bottom);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
