// Stand-in written for this project (not the vendor's code): a view that fills a circle or a
// square with water up to a level, its surface drawn as two sine waves (behind and front).
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    public enum ShapeType {
        CIRCLE,
        SQUARE
    }

    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final Path wavePath = new Path();
    private ShapeType shapeType = ShapeType.CIRCLE;
    /** Horizontal shift of the waves as a part of one wavelength (the view's width). */
    private float waveShiftRatio = 0f;
    /** Water surface height as a part of the view's height, from the bottom. */
    private float waterLevelRatio = 0.5f;
    /** Wave amplitude as a part of the view's height. */
    private float amplitudeRatio = 0.05f;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        behindPaint.setStyle(Paint.Style.FILL);
        frontPaint.setStyle(Paint.Style.FILL);
        setWaveColor(0x28FFFFFF, 0x3CFFFFFF);
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        this.waveShiftRatio = waveShiftRatio;
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
        invalidate();
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        this.amplitudeRatio = amplitudeRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float size = Math.min(w, h);
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        clipPath.reset();
        if (shapeType == ShapeType.CIRCLE) {
            clipPath.addCircle(w / 2f, h / 2f, size / 2f, Path.Direction.CW);
        } else {
            clipPath.addRect(left, top, left + size, top + size, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        // The behind wave runs a quarter wavelength ahead of the front one.
        drawWave(canvas, left, top, size, waveShiftRatio + 0.25f, behindPaint);
        drawWave(canvas, left, top, size, waveShiftRatio, frontPaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, float left, float top, float size, float shift, Paint paint) {
        float surface = top + size * (1f - waterLevelRatio);
        float amplitude = size * amplitudeRatio;
        wavePath.reset();
        wavePath.moveTo(left, top + size);
        for (float x = 0; x <= size; x += 2f) {
            double angle = 2 * Math.PI * (x / size + shift);
            wavePath.lineTo(left + x, surface + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(left + size, top + size);
        wavePath.close();
        canvas.drawPath(wavePath, paint);
    }
}
