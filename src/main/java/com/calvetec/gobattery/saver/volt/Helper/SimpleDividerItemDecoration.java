/*
 * Draws a divider under every row that is currently laid out, after the rows themselves, so each
 * line lies on top of the row content.
 */
package com.calvetec.gobattery.saver.volt.Helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a thin (1 dp) grey line under each row of a RecyclerView, between its padded edges.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final float height;

    public SimpleDividerItemDecoration(Context context) {
        // The height is one dp but never under one pixel: density 0.75 still gives 1 px, and
        // density 3 gives 3 px.
        height = Math.max(1f, context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFDDDDDD);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        float left = parent.getPaddingLeft();
        float right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The cast relies on RecyclerView giving its children RecyclerView.LayoutParams.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin puts the line below the row's margin, and adding translationY
            // makes it follow a row while the row is animating.
            float top = child.getBottom() + params.bottomMargin + child.getTranslationY();
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
