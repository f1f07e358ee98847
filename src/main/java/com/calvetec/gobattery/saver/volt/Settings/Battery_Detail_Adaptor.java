/*
 * Binds a list of smartModel rows to one row layout per item. It also supplies a touch listener
 * that turns taps and long presses on a RecyclerView into position-based callbacks. The adapter
 * copies each model's title, description and icon into a ViewHolder that caches the row's child
 * views. RecyclerTouchListener feeds touches to a GestureDetector and reports the child view under
 * the finger together with its adapter position.
 */
package com.calvetec.gobattery.saver.volt.Settings;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class Battery_Detail_Adaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Held by reference, not copied. Its size is the item count.
     */
    ArrayList<smartModel> data;

    public Battery_Detail_Adaptor(Context applicationContext, ArrayList<smartModel> data) {
        this.context = applicationContext;
        this.data = data;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses the same layout. attachToRoot is false so
        // RecyclerView can add the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_battery_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        smartModel model = data.get(position);
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(model.getTitle());
        viewHolder.des.setText(model.getDes());
        viewHolder.icon.setImageResource(model.getIcon());


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView des;
        ImageView icon;


        /**
         * Looks up the three child views once per inflated row, so binding does not search the
         * view tree each time.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.battery_detail_icon_Text);
            des = (TextView) itemView.findViewById(R.id.battery_detail_icon_text1);
            icon = (ImageView) itemView.findViewById(R.id.battery_detail_icon_photo);


        }
    }


    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private Battery_Detail_Adaptor.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final Battery_Detail_Adaptor.ClickListener clickListener) {
            this.clickListener = clickListener;
            // Only onSingleTapUp returns true. The detector therefore reports the finger-up of a
            // plain tap as handled, which onInterceptTouchEvent uses to fire onClick.
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Uses the press coordinates to find the row. A long press between rows finds
                    // no child and is ignored.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });

        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit order, the detector is fed an event only when a row
            // lies under the finger and a listener is set. The position passed on can be
            // RecyclerView.NO_POSITION if the row has no adapter position at that moment.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false means the list never claims the gesture, so scrolling and the rows'
            // own views still get their events.
            return false;
        }


        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }


    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


}
