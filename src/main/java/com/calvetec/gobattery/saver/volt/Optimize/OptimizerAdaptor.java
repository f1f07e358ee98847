/*
 * Supplies the optimize screen's icon grid: each cell inflates custom_mainoptimizer and shows the
 * drawable from its model's getIconlink2. The nested RecyclerTouchListener watches touches on the
 * grid and uses a GestureDetector to tell taps from long presses. It reports either one to a
 * ClickListener, along with the touched child and its adapter position.
 */
package com.calvetec.gobattery.saver.volt.Optimize;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Model.maingridModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class OptimizerAdaptor extends RecyclerView.Adapter<OptimizerAdaptor.ViewHolder> {
    Context mContext;
    public int lastPosition = -1;
    private ArrayList<maingridModel> mainGridArrayList;

    public OptimizerAdaptor(Context mContext, ArrayList<maingridModel> mainGridArrayList) {
        this.mContext = mContext;
        this.mainGridArrayList = mainGridArrayList;
    }

    @Override
    public OptimizerAdaptor.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new OptimizerAdaptor.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_mainoptimizer, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(final OptimizerAdaptor.ViewHolder viewHolder, int position) {

        // When the model has no drawable, the ImageView is left unchanged.
        maingridModel model = mainGridArrayList.get(position);
        if (model.getIconlink2() != null) {
            viewHolder.icon.setImageDrawable(model.getIconlink2());
        }

    }

    @Override
    public int getItemCount() {
        return mainGridArrayList.size();
    }

    /**
     * Slides a view in from the left only when its position is past the highest position animated
     * so far. lastPosition starts at -1, so position 0 animates first, and scrolling back up
     * replays nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            // Because onSingleTapUp returns true, onTouchEvent reports true for the finger-up of a
            // tap, which triggers onClick below; a long press arrives through onLongPress instead.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * Clicks are detected here and false is always returned, so the grid still gets every
         * event for scrolling. Because of the && order, the detector sees only events that land on
         * a child. getChildAdapterPosition can give RecyclerView.NO_POSITION for a view that is
         * being removed.
         */
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

    }

    /**
     * Holds the cell's icon and container views; the class is declared inner, so each holder keeps
     * a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public FrameLayout optimizecontainer;

        public ViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.optimizeIcon);
            optimizecontainer = (FrameLayout) view.findViewById(R.id.optimizecontainer);
        }
    }
}
