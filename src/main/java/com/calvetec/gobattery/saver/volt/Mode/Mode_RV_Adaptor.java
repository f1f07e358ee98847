/*
 * Shows a list of mode entries as cards, each with a title, a description, an icon and a radio
 * button, and checks the row whose index equals the int stored under "mode_selected". Taps on a
 * row or on its edit icon go to one static OnItemClickListener set through SetOnItemClickListener
 * and shared by every instance of this adapter, so it must be set before any row is tapped.
 * RecyclerTouchListener is a separate route: once attached to a RecyclerView, it turns single taps
 * and long presses into ClickListener calls carrying the touched child's adapter position.
 */
package com.calvetec.gobattery.saver.volt.Mode;

import android.content.Context;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.FontUtils;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.modeModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.List;

public class Mode_RV_Adaptor extends RecyclerView.Adapter<Mode_RV_Adaptor.ModeViewHolder> {
    /**
     * Static, so the listener set last on any instance serves the rows of all instances.
     */
    static OnItemClickListener mItemClickListener;
    List<modeModel> data;
    Context context;


    Mode_RV_Adaptor(List<modeModel> data, Context context) {
        this.data = data;
        this.context = context;
    }


    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ModeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_main_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, final int position)  {



        // Holders are kept out of the recycle pool, so each row is bound on a freshly inflated
        // view and visibility changes made for one position do not carry over to another.
        holder.setIsRecyclable(false);

        // The preference is read again on every bind, so a new selection shows once the list is
        // rebound.
        int selectedMode =  new Pref_DB(context).getInt("mode_selected");

        // -1 means no mode stored yet; the fourth entry is the default
        if(selectedMode != -1){

            // For example a stored 1 checks only the row at position 1 and unchecks all the
            // others.
            if(selectedMode==position){
                holder.radio.setChecked(true);
            }else {
                holder.radio.setChecked(false);
            }

        }else {

            if (position == 3) {

                holder.radio.setChecked(true);

            } else {

                holder.radio.setChecked(false);
            }

        }


        holder.text1.setText(data.get(position).getTitle());
        holder.text1.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
        holder.text2.setText(data.get(position).getDes());
        holder.text2.setTypeface(FontUtils.getFonts(context, "Roboto-Light.ttf"));
        holder.icon.setImageResource(data.get(position).getIconlink());

        // Position 3 shows the edit icon, positions above 3 hide their description, and positions
        // 0 to 2 hide the edit icon; rows above 3 leave the edit icon as the layout inflates it.
        if(position==3){
            holder.editImg.setVisibility(View.VISIBLE);
        }else if(position>3){
            holder.text2.setVisibility(View.GONE);
        }else {
            holder.editImg.setVisibility(View.GONE);
        }



    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public static class ModeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView text1,text2;
        ImageView icon;
        CardView modecv;
        RadioButton radio;
        ImageView editImg;
        ModeViewHolder(View itemView) {
            super(itemView);
            modecv = (CardView) itemView.findViewById(R.id.mode_cv);

            text1 = (TextView) itemView.findViewById(R.id.mode_icon_Text);
            text2 = (TextView) itemView.findViewById(R.id.mode_icon_text1);
            icon = (ImageView) itemView.findViewById(R.id.mode_icon_photo);
            editImg = (ImageView) itemView.findViewById(R.id.mode_editImg);

            radio=(RadioButton)itemView.findViewById(R.id.mode_radiobutton);
            // The whole card and the edit icon both call the same onClick, so the listener tells
            // them apart by the view it receives.
            itemView.setOnClickListener(this);
            editImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the item has been
            // removed or a layout is pending, so the listener can receive -1.
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }


    }

    public void SetOnItemClickListener(final OnItemClickListener listener) {
        Mode_RV_Adaptor.mItemClickListener = listener;
    }


    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private Mode_RV_Adaptor.ClickListener clickListener;
        private GestureDetector gestureDetector;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final Mode_RV_Adaptor.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the tap's up event
                    // as handled, which is what lets onInterceptTouchEvent call onClick.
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
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the list never takes over the touch stream and the rows' own click
            // listeners still get the events.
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
