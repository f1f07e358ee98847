/*
 * Lists apps as rows with an icon, a title, a description and a checkbox, all in one layout, from
 * smartModel items whose icon is a Drawable. Each checkbox shows its item's selected flag. A click
 * writes the new state back to the item and adds it to, or removes it from, the shared
 * Custom_Save.smartCheckedData list, which Smart_Advanced_Saving.fix reads to decide whether there
 * is anything to act on. RecyclerTouchListener turns taps and long presses on rows into
 * ClickListener calls.
 */
package com.calvetec.gobattery.saver.volt.Smart;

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
import com.calvetec.gobattery.saver.volt.Helper.FontUtils;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class Smart_Advanced_Adaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The same list the activity builds; the adapter changes the selected flags of its items in
     * place.
     */
    ArrayList<smartModel> data;

    public Smart_Advanced_Adaptor(Context context, ArrayList<smartModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored: every row uses custom_smart_advanced.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_smart_advanced, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        smartModel smartModel = data.get(position);
        ((ViewHolder) viewHolder).title.setText(smartModel.getTitle());
        ((ViewHolder) viewHolder).title.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
        ((ViewHolder) viewHolder).des.setText(smartModel.getDes());
        ((ViewHolder) viewHolder).des.setTypeface(FontUtils.getFonts(context, "Roboto-Light.ttf"));
        ((ViewHolder) viewHolder).icon.setImageDrawable(smartModel.getIcon1());

        ((ViewHolder) viewHolder).r_checkbox.setOnClickListener(null);
        ((ViewHolder) viewHolder).r_checkbox.setChecked(data.get(position).isSelected());
        ((ViewHolder) viewHolder).r_checkbox.setTag(data.get(position));

        ((ViewHolder) viewHolder).r_checkbox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                smartModel taggedModel = (smartModel) cb.getTag();
                taggedModel.setSelected(cb.isChecked());
                // position is the bind-time position captured by the listener.
                data.get(position).setSelected(cb.isChecked());

                // Example: a row starts selected and is already in smartCheckedData from the
                // activity's initial fill. Unchecking removes its first occurrence, and checking
                // it again adds it back once, so the list follows the checkboxes.
                if (cb.isChecked()) {
                    Custom_Save.smartCheckedData.add(data.get(position));
                } else {
                    Custom_Save.smartCheckedData.remove(data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        /**
         * Unlike the SmartAdaptor version, this one accepts any Context.
         */
        public RecyclerTouchListener(final Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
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

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector only sees events over a row, and only while a listener is set; a tap
            // reported by onSingleTapUp triggers onClick.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the checkbox still receives the touch.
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

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, des;
        ImageView icon;
        CheckBox r_checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.smart_advanced_icon_Text);
            des = itemView.findViewById(R.id.smart_advanced_icon_text1);
            icon = itemView.findViewById(R.id.smart_advanced_icon_photo);
            r_checkbox = itemView.findViewById(R.id.smart_advanced_checkbox);

        }
    }
}
