/*
 * Shows a list of coolerModel apps in a RecyclerView and keeps the shared
 * Custom_Save.coolerCheckedData list in step with the checkboxes the user ticks. Each row has a
 * title, a description, an icon and a checkbox. onBindViewHolder copies a model into a row's views
 * and stores that model as the checkbox tag. A click on the box then changes the model's selected
 * flag and adds the model to, or removes it from, the shared list. RecyclerTouchListener is a
 * separate touch hook that turns taps and long presses on any child row into ClickListener
 * callbacks with the row's adapter position.
 */
package com.calvetec.gobattery.saver.volt.Cooler;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Model.coolerModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class Cooler_Adaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter keeps the caller's list itself rather than a copy, and it reads rows from it by
     * position.
     */
    ArrayList<coolerModel> data;
    public Context context;

    public Cooler_Adaptor(Context context, ArrayList<coolerModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent to get its layout params but is not attached, because
        // RecyclerView attaches rows itself.
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cooler_main, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final coolerModel item= data.get(position);
        ViewHolder holder_view=(ViewHolder)holder;
        holder_view.title.setText(item.getTitle());
        holder_view.des.setText(item.getDes());
        holder_view.icon.setImageDrawable(item.getIcon1());

        // maintaining on click checkbox event
        holder_view.r_checkbtn.setOnClickListener(null);
        // A holder may have shown another row before, so the checkbox is set from this row's model
        // before the new listener is attached.
        holder_view.r_checkbtn.setChecked(data.get(position).isSelected());
        // The model is stored on the view so the click handler can read back which item this box
        // belongs to.
        holder_view.r_checkbtn.setTag(data.get(position));

        holder_view.r_checkbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox cb = (CheckBox) view;
                    coolerModel taggedItem = (coolerModel) cb.getTag();
                    taggedItem.setSelected(cb.isChecked());
                    data.get(position).setSelected(cb.isChecked());

                    // Each click flips the box once, so a check adds the item to the shared list
                    // and the next uncheck removes it again.
                    if(cb.isChecked()==true) {
                        Custom_Save.coolerCheckedData.add(data.get(position));
                    }
                    else {
                        Custom_Save.coolerCheckedData.remove(data.get(position));
                    }
                }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up the four row views once for each inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView des;
    ImageView icon;
    CheckBox r_checkbtn;


    public ViewHolder(View itemview) {
        super(itemview);

        title = itemview.findViewById(R.id.cooler_main_icon_Text);
        des = itemview.findViewById(R.id.cooler_main_icon_text1);
        icon= itemview.findViewById(R.id.cooler_main_icon_photo);
        r_checkbtn = itemview.findViewById(R.id.cooler_main_checkbox);

    }

}

    // Methods for Recycler view onclick

    public static  class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private Cooler_Adaptor.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final Cooler_Adaptor.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report a finished tap,
                    // which is what onInterceptTouchEvent checks before it calls onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through this callback rather than through the return
                    // value, and child is null when the press falls between rows.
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
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                // The position passed on can be RecyclerView.NO_POSITION if the row is being
                // removed.
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Returning false never claims the gesture, so children such as the row checkbox still
            // receive the touch.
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
