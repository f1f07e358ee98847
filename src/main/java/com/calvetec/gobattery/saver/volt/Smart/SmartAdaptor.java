/*
 * Feeds a RecyclerView list of smart-mode rows from smartModel items, in two row kinds chosen by
 * each item's type: tap rows with an icon, a title and a description, and switch rows whose switch
 * state is read from and written to Pref_DB booleans. Only switch rows at positions 2, 3 and 4 are
 * tied to the keys smartswitch, smartswitch1 and smartswitch2, and toggling them starts and stops
 * Overlay_Charging, Lock_Screen_Service and Background_close_auto. Each toggle of the first two
 * re-reads both keys, so the charging overlay takes precedence over the lock screen service.
 * RecyclerTouchListener turns taps and long presses on rows into ClickListener calls for the
 * hosting screen.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Background_close_auto;
import com.calvetec.gobattery.saver.volt.Charge.Overlay_Charging;
import com.calvetec.gobattery.saver.volt.Helper.FontUtils;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Lock_Screen_Service;
import com.calvetec.gobattery.saver.volt.Mode.OnItemClickListener;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class SmartAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so one listener is shared by every SmartAdaptor instance, and SetOnItemClickListener
     * replaces it for all of them.
     */
    private static OnItemClickListener mItemClickListener;

    /**
     * Row type codes that are matched against smartModel.getType() and reused as RecyclerView view
     * types.
     */
    private int tapRowType = 1, switchRowType = 2;
    public Context context;
    public ArrayList<smartModel> data;
    /**
     * Created once per adapter and read while binding to restore switch states; the switch
     * listener builds its own Pref_DB for its writes.
     */
    public Pref_DB db;

    public SmartAdaptor(Context context, ArrayList<smartModel> data) {
        this.context = context;
        this.data = data;
        this.db = new Pref_DB(context);
    }

    /**
     * A type other than 1 or 2 returns the position itself. onCreateViewHolder sends every view
     * type except tapRowType to the second layout.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = position;
        smartModel smartModel = data.get(position);
        if (smartModel.getType() == tapRowType) {
            viewType = tapRowType;
        } else if (smartModel.getType() == switchRowType) {
            viewType = switchRowType;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        if (i == tapRowType) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_main_smart1, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_main_smart2, viewGroup, false);
        }
        // Both layouts share one ViewHolder class, and ids missing from the inflated layout leave
        // those fields null, so binding must only touch the fields of its own row type.
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Binding branches on the item's type, not on the holder's view type, so an item whose
        // type is neither 1 nor 2 gets a switch-layout holder with nothing set on it.
        smartModel smartModel = data.get(i);
        if (smartModel.getType() == tapRowType) {
            ((ViewHolder) viewHolder).title.setText(smartModel.getTitle());
            ((ViewHolder) viewHolder).title.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
            ((ViewHolder) viewHolder).des.setText(smartModel.getDes());
            ((ViewHolder) viewHolder).des.setTypeface(FontUtils.getFonts(context, "Roboto-Light.ttf"));
            ((ViewHolder) viewHolder).icon.setImageResource(smartModel.getIcon());
        } else if (smartModel.getType() == switchRowType) {
            ((ViewHolder) viewHolder).r_title.setText(smartModel.getTitle());
            ((ViewHolder) viewHolder).r_title.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
            ((ViewHolder) viewHolder).r_des.setText(smartModel.getDes());
            ((ViewHolder) viewHolder).r_des.setTypeface(FontUtils.getFonts(context, "Roboto-Light.ttf"));

            // A recycled holder still has its earlier row's listener, which setChecked below would
            // run; it is dropped first and this row's is set after.
            ((ViewHolder) viewHolder).r_switchbtn.setOnCheckedChangeListener(null);
            // The checked state comes from the Pref_DB key tied to this adapter position, not from
            // the model; a switch row at any other position gets no saved state and no key in the
            // listener.
            if (i == 2) {
                if (db.getBoolean("smartswitch")) {
                    ((ViewHolder) viewHolder).r_switchbtn.setChecked(true);
                } else {
                    ((ViewHolder) viewHolder).r_switchbtn.setChecked(false);
                }
            } else if (i == 3) {
                if (db.getBoolean("smartswitch1")) {
                    ((ViewHolder) viewHolder).r_switchbtn.setChecked(true);
                } else {
                    ((ViewHolder) viewHolder).r_switchbtn.setChecked(false);
                }
            } else if (i == 4) {
                if (db.getBoolean("smartswitch2")) {
                    ((ViewHolder) viewHolder).r_switchbtn.setChecked(true);
                } else {
                    ((ViewHolder) viewHolder).r_switchbtn.setChecked(false);
                }
            }

            ((ViewHolder) viewHolder).r_switchbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The listener captures i as it was at bind time and uses it to pick the key
                    // and the services.
                    Pref_DB db = new Pref_DB(context);
                    if (isChecked == true) {
                        if (i == 2) {
                            db.putBoolean("smartswitch", true);
                            Boolean smartswitch = db.getBoolean("smartswitch");
                            Boolean smartswitch1 = db.getBoolean("smartswitch1");

                            // Turning on the charging overlay starts Overlay_Charging and stops
                            // Lock_Screen_Service, whatever smartswitch1 holds.
                            if (smartswitch) {
                                context.startService(new Intent(context, Overlay_Charging.class));
                                context.stopService(new Intent(context, Lock_Screen_Service.class));
                            }
                        } else if (i == 3) {
                            db.putBoolean("smartswitch1", true);
                            Boolean smartswitch = db.getBoolean("smartswitch");
                            Boolean smartswitch1 = db.getBoolean("smartswitch1");

                            // Example: with smartswitch on, turning smartswitch1 on stops
                            // Lock_Screen_Service and starts Overlay_Charging, so the overlay
                            // keeps priority. With smartswitch off, Lock_Screen_Service is started
                            // instead and Overlay_Charging is stopped.
                            if (smartswitch1) {
                                if (smartswitch) {
                                    context.stopService(new Intent(context, Lock_Screen_Service.class));
                                    context.startService(new Intent(context, Overlay_Charging.class));

                                } else {
                                    context.startService(new Intent(context, Lock_Screen_Service.class));
                                    context.stopService(new Intent(context, Overlay_Charging.class));

                                }
                            }
                        } else if (i == 4) {
                            db.putBoolean("smartswitch2", true);
                            // Row 4 does not depend on the other two keys and only drives
                            // Background_close_auto.
                            context.startService(new Intent(context, Background_close_auto.class));
                        }


                    } else {
                        if (i == 2) {
                            db.putBoolean("smartswitch", false);
                            Boolean smartswitch = db.getBoolean("smartswitch");
                            Boolean smartswitch1 = db.getBoolean("smartswitch1");

                            // Once the overlay is off, the lock screen service takes over if
                            // smartswitch1 is on; otherwise both services are stopped.
                            if (!smartswitch) {
                                if (smartswitch1) {
                                    context.startService(new Intent(context, Lock_Screen_Service.class));
                                    context.stopService(new Intent(context, Overlay_Charging.class));

                                } else {
                                    context.stopService(new Intent(context, Lock_Screen_Service.class));
                                    context.stopService(new Intent(context, Overlay_Charging.class));
                                }
                            }

                        } else if (i == 3) {
                            db.putBoolean("smartswitch1", false);
                            Boolean smartswitch = db.getBoolean("smartswitch");
                            Boolean smartswitch1 = db.getBoolean("smartswitch1");

                            // Turning smartswitch1 off starts Overlay_Charging when smartswitch is
                            // still on, and stops both services when neither key is on.
                            if (!smartswitch1) {
                                if (smartswitch) {
                                    context.startService(new Intent(context, Overlay_Charging.class));
                                } else {
                                    context.stopService(new Intent(context, Lock_Screen_Service.class));
                                    context.stopService(new Intent(context, Overlay_Charging.class));
                                }
                            }

                        } else if (i == 4) {
                            db.putBoolean("smartswitch2", false);
                            context.stopService(new Intent(context, Background_close_auto.class));
                        }

                    }
                }

            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Reads gestures from the touches the RecyclerView shows it through onInterceptTouchEvent. A
     * single tap on a row calls onClick and a long press calls onLongClick, each with the row view
     * and its adapter position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        /**
         * Takes a SmartActivity as the GestureDetector's context, so it can only be built from
         * that screen.
         */
        public RecyclerTouchListener(final SmartActivity context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report the tap's up event
                    // as handled, which is the signal onInterceptTouchEvent uses to fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Looks up the row under the press point when the long press fires; a press
                    // outside any row makes no call.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        // getChildAdapterPosition can return RecyclerView.NO_POSITION for a row
                        // that is being removed, so listeners may receive -1.
                        clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit order, events over empty space, or with no listener,
            // are never fed to the detector.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always false, so the touch still reaches the row's own views, such as the switch.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        SmartAdaptor.mItemClickListener = mItemClickListener;
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, des, r_title, r_des;
        ImageView icon;
        CardView smart_cv;
        SwitchCompat r_switchbtn;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.smart_Text);
            des = itemView.findViewById(R.id.smart_text1);
            r_title = itemView.findViewById(R.id.r_smart_Text);
            r_des = itemView.findViewById(R.id.r_smart_text1);
            icon = itemView.findViewById(R.id.smart_icon_photo);
            smart_cv = itemView.findViewById(R.id.smart_cv);
            r_switchbtn = itemView.findViewById(R.id.r_smart_switch);

        }
    }
}
