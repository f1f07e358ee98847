// Stand-in written for this project (not the vendor's code): a view that draws white flakes
// (circles) falling down its area while it is shown.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SnowfallView extends View {
    private static final int FLAKE_COUNT = 40;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float[] x = new float[FLAKE_COUNT];
    private final float[] y = new float[FLAKE_COUNT];
    private final float[] radius = new float[FLAKE_COUNT];
    private final float[] speed = new float[FLAKE_COUNT];

    public SnowfallView(Context context) {
        this(context, null);
    }

    public SnowfallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnowfallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            resetFlake(i, w, density);
            y[i] = random.nextFloat() * h;
        }
    }

    /** Puts flake i back above the top edge at a random column, size and speed. */
    private void resetFlake(int i, int width, float density) {
        radius[i] = (1.5f + random.nextFloat() * 3f) * density;
        x[i] = random.nextFloat() * width;
        y[i] = -radius[i];
        speed[i] = (1f + random.nextFloat() * 3f) * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < FLAKE_COUNT; i++) {
            canvas.drawCircle(x[i], y[i], radius[i], paint);
            // Moves one step down per frame and drifts a little sideways.
            y[i] += speed[i];
            x[i] += (random.nextFloat() - 0.5f) * density;
            if (y[i] - radius[i] > h) {
                resetFlake(i, w, density);
            }
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
