package com.calvetec.gobattery.saver.volt.FloatingActionButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * A round button, 56 dp across. Unless the layout gives it a background it draws a filled
 * circle, and unless it has an image it shows a "+" sign. hide and show slide it below its
 * bottom edge and back.
 */
public class FloatingActionButton extends ImageButton {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DURATION = 200;

    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(0xFFFF4081);
            circle.setIntrinsicWidth((int) (56 * density));
            circle.setIntrinsicHeight((int) (56 * density));
            setBackground(circle);
        }
        plusPaint.setColor(0xFFFFFFFF);
        plusPaint.setStrokeWidth(2 * density);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float half = Math.min(getWidth(), getHeight()) / 6f;
            canvas.drawLine(cx - half, cy, cx + half, cy, plusPaint);
            canvas.drawLine(cx, cy - half, cx, cy + half, plusPaint);
        }
    }

    /**
     * Hides the button: with animate it slides down out of its parent, else it just turns
     * invisible. Does nothing when it is already hidden.
     */
    public void hide(boolean animate) {
        if (!visible) {
            return;
        }
        visible = false;
        animate().cancel();
        if (animate) {
            int marginBottom = 0;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                marginBottom = ((ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
            animate().translationY(getHeight() + marginBottom).setDuration(DURATION);
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the button again: with animate it slides back up, else it appears at once. Does
     * nothing when it is already shown.
     */
    public void show(boolean animate) {
        if (visible) {
            return;
        }
        visible = true;
        animate().cancel();
        setVisibility(VISIBLE);
        if (animate) {
            animate().translationY(0).setDuration(DURATION);
        } else {
            setTranslationY(0);
        }
    }
}
