/*
 * Custom view that paints a solid red five-pointed star. Each draw builds a star path sized to the
 * smaller padded dimension. It renders that path into a mask bitmap and renders a red bitmap of
 * the same size, then lets the red show only through the mask. onDraw calls initialDraw first on
 * every frame, so the bitmaps always exist and match the current size. initialize only creates the
 * Paint and Path that initialDraw reuses.
 */
package com.calvetec.gobattery.saver.volt.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

public class mainBatteryFill extends View {
    private Paint starPaint;
    private Path path;
    private Bitmap starBitmap;
    private Bitmap backBitmap;
    private int topXPoint;
    private int topYPoint;
    private double value;
    private double bigB;// The big pentagon height
    private double bigA;// half of the bottom of the big pentagon
    private double bigHypot;// the hypotenuse of the big pentagon
    private int minDim;
    private double littleHypot;
    private double littleA;
    private double littleB;
    private int fillColor;

    public mainBatteryFill(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public mainBatteryFill(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public mainBatteryFill(Context context, Bitmap starBitmap) {
        super(context);
        this.starBitmap = starBitmap;
        initialize();
    }

    public mainBatteryFill(Context context) {
        super(context);
        initialize();
    }

    @Override
    public void onDraw(Canvas canvas) {
        initialDraw();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A hardware layer gives the view its own offscreen buffer, so DST_IN trims only this
        // view's red fill and not what lies behind it.
        setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        canvas.drawBitmap(backBitmap, 0, 0, paint);
        // keep the fill only where the star shape is drawn
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(starBitmap, 0, 0, paint);
        paint.setXfermode(null);
    }

    private void initialDraw() {
        starPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        starPaint.setAntiAlias(true);

        // The star is as tall as the smaller padded dimension. For minDim 100, bigHypot ≈ 105.15
        // and bigA ≈ 32.49. littleHypot ≈ 105.15 / 2.618 ≈ 40.16, which gives littleA ≈ 12.41 and
        // littleB ≈ 38.20.
        minDim = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop()
                - getPaddingBottom());
        bigHypot = minDim / Math.cos(Math.toRadians(18));
        bigB = minDim;
        bigA = Math.tan(Math.toRadians(18)) * bigB;

        littleHypot = bigHypot / (Math.cos(Math.toRadians(72)) + 2 + Math.cos(Math.toRadians(72)));
        littleA = Math.cos(Math.toRadians(72)) * littleHypot;
        littleB = Math.sin(Math.toRadians(72)) * littleHypot;

        BitmapFactory.decodeResource(getResources(), R.drawable.battery_mask);

        Path p = path;
        // The star is drawn anew for the current size.
        p.reset();

        // The apex x is the middle of the padded width.
        topXPoint = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        topYPoint = getPaddingTop();
        // The vertices run apex, bottom right, left arm, right arm, bottom left, so the crossing
        // lines form the pentagram. With minDim 100 the arms sit ±50.61 from the apex x and 38.20
        // below the apex. The feet sit ±32.49 from the apex x and 100 below it.
        p.moveTo(topXPoint, topYPoint);
        p.lineTo((int) (topXPoint + bigA), (int) (topYPoint + bigB));
        p.lineTo((int) (topXPoint - littleA - littleB), (int) (topYPoint + littleB));

        p.lineTo((int) (topXPoint + littleA + littleB), (int) (topYPoint + littleB));

        p.lineTo((int) (topXPoint - bigA), (int) (topYPoint + bigB));
        p.lineTo(topXPoint, topYPoint);

        p.close();

        RectF area = new RectF();
        p.computeBounds(area, true);
        // Both bitmaps reach the path's right and bottom bounds, so the untranslated star fits and
        // the mask and the fill match in size.
        starBitmap = Bitmap.createBitmap((int) area.right, (int) area.bottom,
                Bitmap.Config.ARGB_8888);
        Canvas starCanvas = new Canvas(starBitmap);
        // DST_IN uses only the mask's alpha, so the colour chosen here has no effect on the
        // result.
        starPaint.setColor(Color.BLACK);
        starCanvas.drawPath(p, starPaint);


        starPaint.setColor(Color.RED);
        backBitmap = Bitmap.createBitmap((int) area.right, (int) area.bottom,
                Bitmap.Config.ARGB_8888);

        Canvas backCanvas = new Canvas(backBitmap);
        Rect rect=new Rect(0,0,backBitmap.getWidth(),backBitmap.getHeight());
        // The whole bitmap is filled, so every pixel inside the star comes out red after masking.
        backCanvas.drawRect(rect, starPaint);
    }

    private void initialize() {
        // These are created once and reused by initialDraw, which resets the path each time.
        starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
    }
}
