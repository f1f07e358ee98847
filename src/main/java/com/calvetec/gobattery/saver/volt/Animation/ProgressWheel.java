/*
 * Draws a spinner: a centre fill, a grey rim, thin contour lines on the rim's inner and outer
 * edges, and a blue bar that travels round the rim. The animation drives itself: each onDraw
 * advances barAngle and, while the view is shown, schedules the next draw after delayMillis, so no
 * animator or timer is involved. The colour and size setters invalidate at once, while speed and
 * delay are simply read on the next frame. The centre and contour paints start fully transparent,
 * so those parts stay invisible until their colours are set.
 */
package com.calvetec.gobattery.saver.volt.Animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring (the rim) with thin contour lines on both edges, an optional filled centre, and a bar
 * that keeps spinning around the rim while the view is shown.
 */
public class ProgressWheel extends View {
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint contourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float rimWidth;
    /** Bar length along the rim, in pixels. */
    private int barLength;
    /** Degrees the bar moves per frame. */
    private float spinSpeed = 2f;
    /** Pause between frames, in milliseconds. */
    private int delayMillis = 10;
    /**
     * The bar's start in degrees clockwise from 12 o'clock; onDraw wraps it with % 360.
     */
    private float barAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        rimWidth = 4 * density;
        // The length is stored in pixels and turned into an angle in onDraw, so the same bar
        // covers fewer degrees on a larger wheel.
        barLength = (int) (60 * density);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
        rimPaint.setColor(0xFFDDDDDD);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(rimWidth);
        barPaint.setColor(0xFF33B5E5);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0x00000000);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(1);
        contourPaint.setColor(0x00000000);
    }

    /** A shader drawn over the rim instead of its colour; null to use the colour again. */
    public void setRimShader(Shader shader) {
        rimPaint.setShader(shader);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setContourColor(int color) {
        contourPaint.setColor(color);
        invalidate();
    }

    /** Bar thickness in pixels. */
    public void setBarWidth(int barWidth) {
        // Only the bar's stroke changes; the rim and the ring sizing keep rimWidth, so a bar wider
        // than the rim overhangs it on both sides.
        barPaint.setStrokeWidth(barWidth);
        invalidate();
    }

    /** Bar length along the rim in pixels. */
    public void setBarLength(int barLength) {
        this.barLength = barLength;
        invalidate();
    }

    /**
     * Neither this setter nor setDelayMillis invalidates; the running draw loop picks up the new
     * value on its next frame.
     */
    public void setSpinSpeed(float spinSpeed) {
        this.spinSpeed = spinSpeed;
    }

    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= rimWidth) {
            return;
        }
        float radius = (size - rimWidth) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        bounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The centre fill stops at the rim's inner edge, radius - rimWidth / 2, so it does not
        // show beneath the rim.
        canvas.drawCircle(cx, cy, radius - rimWidth / 2f, circlePaint);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // The two contour circles lie exactly on the rim's inner and outer edges, at radius minus
        // and plus half the rim width.
        canvas.drawCircle(cx, cy, radius - rimWidth / 2f, contourPaint);
        canvas.drawCircle(cx, cy, radius + rimWidth / 2f, contourPaint);
        // Arc length becomes an angle as barLength / radius radians: at density 2, a 120 px bar on
        // a 96 px radius is 1.25 rad, about 71.6 degrees. The cap at 360 turns an overlong bar
        // into a full ring.
        float sweep = Math.min(360f, (float) Math.toDegrees(barLength / radius));
        canvas.drawArc(bounds, barAngle - 90, sweep, false, barPaint);
        // When the view or an ancestor is hidden, isShown stops the loop so no further redraws are
        // scheduled; the next draw after the view is shown again restarts it.
        if (isShown()) {
            // The angle moves by spinSpeed per drawn frame, so the speed in degrees per second
            // depends on how often frames actually run, not only on delayMillis.
            barAngle = (barAngle + spinSpeed) % 360;
            postInvalidateDelayed(delayMillis);
        }
    }
}
