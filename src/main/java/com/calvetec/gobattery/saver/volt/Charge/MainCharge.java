/*
 * Shows the device's battery state in a fragment. A receiver built in onCreateView and registered
 * between onResume and onPause gets each battery-changed broadcast and reads level, scale and plug
 * type. From these it updates the plug label, the percentage text, a level picture, the three
 * charge-stage rows with their wave animations, and an estimated time left. Charging state and
 * level are kept in fields, so battery_level_charging can pick a stage after onReceive sets them.
 * At full charge a stored trickle_start flag decides between the finished state and a ten-minute
 * countdown, which runs on a Timer whose ticks are posted back to a Handler.
 */
package com.calvetec.gobattery.saver.volt.Charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calvetec.gobattery.saver.volt.Helper.Battery_Left_Utils;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Main_Style;
import com.calvetec.gobattery.saver.volt.waterwave_progress.WaveHelper;
import com.gelitenight.waveview.library.WaveView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Views are looked up once in onCreateView; every other method writes to these fields without null
 * checks, so they rely on that having happened first.
 */
public class MainCharge extends Fragment {

    IntentFilter batteryChargeFilter;
    BroadcastReceiver batteryChargeReceiver;
    /**
     * Kept between broadcasts: a wireless plug on API level 16 or lower changes nothing, so the
     * previous value stays.
     */
    Boolean bcharging = false;
    /**
     * Latest percentage, which battery_level_charging reads instead of taking a parameter; -1 when
     * the broadcast lacks a valid level or scale.
     */
    int charge_level;
    WaveHelper waveHelper;

    TextView chargetxt,pluggedtxt,charge_fast_txt,charge_full_txt,charge_trickle_txt,charge_timeleft,charge_timeleft1,charge_timeleft3;
    ImageView circle_charge1,circle_charge2,circle_charge3,circle_charge1_1,circle_charge2_1,circle_charge3_1,charge_battery_mask,charge_battery_mask1,charge_battery_mask2;
    WaveView waveView,waveView2,waveView3;
    Handler handler;
    /**
     * Non-null only while a trickle countdown is scheduled; battery_level_charging checks it so a
     * second one is not started, and the finish tick sets it back to null.
     */
    Timer timer;
    /**
     * Minutes shown on the next countdown tick; set to 10 when a countdown starts and lowered by
     * one after each shown tick.
     */
    int time_trickle_left = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_main_charge, container, false);

        chargetxt = (TextView) v.findViewById(R.id.charge_home_charge_txt);
        pluggedtxt = (TextView) v.findViewById(R.id.charge_home_plugged_txt);

        charge_fast_txt = (TextView) v.findViewById(R.id.charge_fast_txt);
        charge_full_txt = (TextView) v.findViewById(R.id.charge_full_txt);
        charge_trickle_txt = (TextView) v.findViewById(R.id.charge_trickle_txt);
        charge_timeleft1 = (TextView) v.findViewById(R.id.charge_timeleft1);
        charge_timeleft = (TextView) v.findViewById(R.id.charge_timeleft);
        charge_timeleft3 = (TextView) v.findViewById(R.id.charge_timeleft3);

        circle_charge1 = (ImageView) v.findViewById(R.id.circle_charge1);
        circle_charge2 = (ImageView) v.findViewById(R.id.circle_charge2);
        circle_charge3 = (ImageView) v.findViewById(R.id.circle_charge3);
        circle_charge1_1 = (ImageView) v.findViewById(R.id.circle_charge1_1);
        circle_charge2_1 = (ImageView) v.findViewById(R.id.circle_charge2_1);
        circle_charge3_1 = (ImageView) v.findViewById(R.id.circle_charge3_1);
        charge_battery_mask = (ImageView) v.findViewById(R.id.charge_battery_mask);
        charge_battery_mask1 = (ImageView) v.findViewById(R.id.charge_battery_mask1);
        charge_battery_mask2 = (ImageView) v.findViewById(R.id.charge_battery_mask2);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onResume delivers the
        // current state at once rather than waiting for a change.
        batteryChargeFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        handler = new Handler();
        // Only builds the receiver. It is not registered until onResume, by which time the wave
        // views below have been found, so onReceive never sees them unset.
        batteryLevelUpdater();

        waveView = (WaveView) v.findViewById(R.id.wave);
        waveView2 = (WaveView) v.findViewById(R.id.wave2);
        waveView3 = (WaveView) v.findViewById(R.id.wave3);

        return v;
    }

    private void batteryLevelUpdater() {
        try {
            batteryChargeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent i) {

                    // Extras missing from the intent read as -1, which the percentage step below
                    // turns into -1.
                    int rawlevel = i.getIntExtra("level", -1);
                    int scale = i.getIntExtra("scale", -1);
                    int plugged = i.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

                    // Each plugged branch sets bcharging before battery_level_charging and
                    // Battery_Lefts run, because both read it.
                    if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {

                        pluggedtxt.setText("AC");
                        bcharging = true;
                        charge_battery_mask2.setVisibility(View.VISIBLE);
                        Battery_Main_Anim_Start();

                    } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                        pluggedtxt.setText("USB");
                        bcharging = true;
                        charge_battery_mask2.setVisibility(View.VISIBLE);
                        Battery_Main_Anim_Start();

                    } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                        // BATTERY_PLUGGED_WIRELESS exists from API 17; below that this branch
                        // leaves the label, the flag and the animation as they were.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                            pluggedtxt.setText("WIRELESS");
                            bcharging = true;
                            charge_battery_mask2.setVisibility(View.VISIBLE);
                            Battery_Main_Anim_Start();
                        }
                    } else {
                        // Unplugged: clears the charging flag and hides the overlay mask and all
                        // three waves; the stage rows are reset later, in battery_level_charging.
                        pluggedtxt.setText("N/A");
                        bcharging = false;
                        charge_timeleft.setText("Time Left");
                        Battery_Main_Anim_Stop();
                        charge_battery_mask2.setVisibility(View.GONE);
                        waveView2.setVisibility(View.GONE);
                        waveView.setVisibility(View.GONE);
                        waveView3.setVisibility(View.GONE);
                    }
                    charge_level = -1;
                    // Integer division scales the raw level to 0–100. For example, level 45 of
                    // scale 100 gives 45 and level 3 of scale 4 gives 75. A missing level, or a
                    // scale of zero or less, gives -1, and the check also avoids dividing by zero.
                    int percentage = (rawlevel >= 0 && scale > 0) ? (rawlevel * 100) / scale : -1;

                    chargetxt.setText(percentage+"%");

                        // Assigned before battery_level_charging runs, since that method reads the
                        // field.
                        charge_level = percentage;
                        battery_level_charging();

                        // Writes Custom_Save.battery_left and the time-left text from the same
                        // flag and percentage.
                        Battery_Lefts(bcharging,percentage);

                        // Picks the level picture last; it depends only on the percentage.
                        Battery_Update_Main(percentage);
                }

            };
        } catch (Exception e) {
            Log.e("battery level charge:", String.valueOf(e));
        }

    }

    /**
     * Attaches the mask animation, which Battery_Main_Anim_Stop clears on unplug. It runs on every
     * plugged broadcast, so each call replaces the previous animation.
     */
    public void Battery_Main_Anim_Start() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.battery_widge_main);
        charge_battery_mask2.setAnimation(anim);
    }

    public void Battery_Main_Anim_Stop() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.battery_widge_main);
        charge_battery_mask2.clearAnimation(); // To Stop the existing animation
    }

    /**
     * Maps the percentage to one of eleven pictures by tens. For example, 37 falls in (30, 40] and
     * gets the 40 picture, and 95 gets the 95 picture. Only exactly 100 gets the full picture.
     * Values of 10 or below, including -1 from a bad reading, get the 10 picture, and values above
     * 100 change nothing.
     */
    public void Battery_Update_Main(int percentage) {

        if (percentage <= 10) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_10_90deg));
        } else if (percentage <= 20 && percentage > 10) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_20_90deg));
        } else if (percentage <= 30 && percentage > 20) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_30_90deg));
        }  else if (percentage <= 40 && percentage > 30) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_40_90deg));
        } else if (percentage <= 50 && percentage > 40) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_50_90deg));
        }  else if (percentage <= 60 && percentage > 50) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_60_90deg));
        }  else if (percentage <= 70 && percentage > 60) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_70_90deg));
        }  else if (percentage <= 80 && percentage > 70) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_80_90deg));
        }  else if (percentage <= 90 && percentage > 80) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_90_90deg));
        }  else if (percentage <= 99 && percentage > 90) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_95_90deg));
        } else if (percentage == 100) {

            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_100_90deg));
        }
    }

    /**
     * Chooses the charge stage from bcharging and charge_level, both set by onReceive just before.
     * The ranges are: up to 50 (including -1) fast, 51–99 full, 100 trickle or finished, and above
     * 100 only the time-left rows. When not charging, every stage is reset.
     */
    public void battery_level_charging(){

        if (bcharging) {
            // Replaces the "Time Left" label that onReceive sets on unplug.
            charge_timeleft.setText("Charging Left");

            //fast charge start
            if (charge_level <= 50) {
                showFastChargeStage();

                    waveView.setVisibility(View.VISIBLE);
                    // Each broadcast in this range restarts this wave with a new helper.
                    waveViewAnim(waveView);

                //full charge start
            } else if (charge_level > 50 && charge_level <= 99) {

                showFullChargeStage();
                waveView2.setVisibility(View.VISIBLE);

                waveViewAnim(waveView2);
                // Marks the fast stage done by tinting its ring.
                circle_charge1_1.setColorFilter(getResources().getColor(R.color.blue_main));

                // This flag is what lets a later 100 reading run the trickle countdown. A device
                // that reaches 100 without a 99 reading on this screen shows the finished state
                // straight away.
                if (charge_level == 99) {
                    Pref_DB pref_db = new Pref_DB(getContext());
                    pref_db.putBoolean("trickle_start",true);
                }

                //trickle charge start
            }else if (charge_level == 100) {

                // A one-element array lets the anonymous task change the count; a plain local int
                // could not be assigned from inside it.
                final int[] elapsedMs = {0};
                Pref_DB pref_db = new Pref_DB(getContext());
                // Read back from Pref_DB, where the 99 branch stored it.
                boolean trickleStarted = pref_db.getBoolean("trickle_start");

                if (bcharging) {

                    if (trickleStarted){
                        showTrickleChargeStage();
                        waveView3.setVisibility(View.VISIBLE);

                        waveViewAnim(waveView3);
                        circle_charge1_1.setColorFilter(getResources().getColor(R.color.blue_main));
                        circle_charge2_1.setColorFilter(getResources().getColor(R.color.blue_main));

                        // A countdown already running goes on; a later full reading starts no
                        // second one. A new countdown starts again from ten minutes.
                        if (timer != null) {
                            return;
                        }
                        // Each new countdown starts again from ten.
                        time_trickle_left = 10;
                        // TimerTask.run executes on the Timer's own thread, so each tick posts its
                        // view work to this Handler. The Handler is bound to the thread running
                        // onReceive, which for a receiver registered without a handler is the main
                        // thread.
                        final Handler tickHandler = new Handler();
                        timer = new Timer();

                        // counts down the ten trickle minutes, one tick per minute
                        TimerTask countdownTask = new TimerTask() {

                            @Override
                            public void run() {

                                tickHandler.post(new Runnable() {

                                    public void run() {

                                            try {
                                                // elapsedMs counts elapsed milliseconds in steps of
                                                // 60000, so ten ticks show the countdown and the
                                                // eleventh (600000 = 10 × 60000) runs the finish
                                                // branch. Tick 1 shows "00h 10m" and tick 10 shows
                                                // "00h 01m".
                                                if (elapsedMs[0] != 600000) {

                                                    elapsedMs[0] = elapsedMs[0] + 60000;

                                                    // Padded to two digits, so 9 becomes "09" while 10
                                                    // stays "10".
                                                    String minutes = String.valueOf(time_trickle_left);
                                                    if (minutes.length() == 1) {
                                                        minutes = "0" + minutes;
                                                    }


                                                    // Broadcasts at 100 while charging make
                                                    // Battery_Lefts leave Custom_Save.battery_left
                                                    // untouched, so the time-left text keeps showing
                                                    // this countdown value.
                                                    Custom_Save.battery_left = "00h " + minutes + "m";
                                                    charge_timeleft1.setText(Custom_Save.battery_left);
                                                    Main_Style.Main_Time_Left1(getContext(), charge_timeleft1);

                                                    time_trickle_left--;

                                                } else {

                                                    // Eleventh tick: shows the finished state, and the
                                                    // two time-left texts give way to the third.
                                                    showChargeFinished();
                                                    charge_timeleft.setVisibility(View.INVISIBLE);
                                                    charge_timeleft1.setVisibility(View.INVISIBLE);
                                                    charge_timeleft3.setVisibility(View.VISIBLE);

                                                    if (timer != null) {
                                                        // Clearing the flag sends later 100 readings
                                                        // straight to the finished branch instead of
                                                        // restarting the countdown. Nulling the timer lets a
                                                        // new countdown begin after a fresh 99 reading.
                                                        pref_db.putBoolean("trickle_start",false);
                                                        timer.cancel();
                                                        timer = null;
                                                    }
                                                }


                                            } catch (Exception ignored) {
                                            }


                                    }

                                });
                            }

                        };
                        // The first tick comes after one minute and then one each minute, so the
                        // finish arrives eleven minutes after scheduling.
                        timer.schedule(countdownTask, 60000, 60000);

                    }else {
                        // Full charge without the flag: the finished state is shown at once, with
                        // no countdown.
                        showChargeFinished();
                        charge_timeleft.setVisibility(View.INVISIBLE);
                        charge_timeleft1.setVisibility(View.INVISIBLE);
                        charge_timeleft3.setVisibility(View.VISIBLE);

                    }
                }else {
                    return;
                }

            }else {
                // Reached only for a level above 100 while charging; the time-left rows stay
                // visible.
                charge_timeleft.setVisibility(View.VISIBLE);
                charge_timeleft1.setVisibility(View.VISIBLE);
                charge_timeleft3.setVisibility(View.INVISIBLE);
                }

        }else {
                // Clears stage texts, rotations and ring tints, so the next plug starts from the
                // plain look.
                resetChargeStages();
                // Unplugged: the time-left rows come back, also after the finished state.
                charge_timeleft.setVisibility(View.VISIBLE);
                charge_timeleft1.setVisibility(View.VISIBLE);
                charge_timeleft3.setVisibility(View.INVISIBLE);
            }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the receiver is live only while the fragment is resumed. Each
        // resume gets the sticky battery state immediately.
        getContext().registerReceiver(batteryChargeReceiver, batteryChargeFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering a receiver that is not registered throws. This call relies on onResume
        // having registered it, which the fragment lifecycle order ensures.
        getContext().unregisterReceiver(batteryChargeReceiver);
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The trickle countdown ends with the screen.
        if (timer != null) {
            timer.cancel();
        }
    }



    /**
     * Fast stage: restarts the rotation on the first ring and hides the other two. It is called on
     * every charging broadcast at 50 or below.
     */
    public void showFastChargeStage() {

       Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);

       circle_charge1.clearAnimation();
       circle_charge1.setAnimation(animation);
       charge_fast_txt.setText("Fast Charge\nOngoing");
       circle_charge2.setVisibility(View.INVISIBLE);
       circle_charge3.setVisibility(View.INVISIBLE);
   }

    /**
     * Full stage: the rotation moves to the second ring, the fast row reads finished, and rings
     * one and three are hidden.
     */
    public void showFullChargeStage() {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);

        circle_charge2.clearAnimation();
        circle_charge2.setAnimation(animation);
        charge_fast_txt.setText("Fast Charge\nFinished");
        charge_full_txt.setText("Full Charge\nOngoing");
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge3.setVisibility(View.INVISIBLE);
    }

    /**
     * Trickle stage: the rotation moves to the third ring, the first two rows read finished, and
     * rings one and two are hidden.
     */
    public void showTrickleChargeStage() {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);

        circle_charge3.clearAnimation();
        circle_charge3.setAnimation(animation);
        charge_fast_txt.setText("Fast Charge\nFinished");
        charge_full_txt.setText("Full Charge\nFinished");
        charge_trickle_txt.setText("Trickle Charge\nOngoing");
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge2.setVisibility(View.INVISIBLE);
    }

    /**
     * Final state: all three rows read finished, all three tint rings are coloured, and every
     * rotating ring is hidden.
     */
    public void showChargeFinished() {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);

        charge_fast_txt.setText("Fast Charge\nFinished");
        charge_full_txt.setText("Full Charge\nFinished");
        charge_trickle_txt.setText("Trickle Charge\nFinished");
        circle_charge1_1.setColorFilter(getResources().getColor(R.color.blue_main));
        circle_charge2_1.setColorFilter(getResources().getColor(R.color.blue_main));
        circle_charge3_1.setColorFilter(getResources().getColor(R.color.blue_main));
        circle_charge3.setVisibility(View.INVISIBLE);
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge2.setVisibility(View.INVISIBLE);
    }

    /**
     * Undoes every stage with plain labels, no rotation, hidden rings and no tints. It runs on
     * each unplugged broadcast.
     */
    public void resetChargeStages() {

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_around_center_point);

        charge_fast_txt.setText("Fast Charge");
        charge_full_txt.setText("Full Charge");
        charge_trickle_txt.setText("Trickle Charge");

        circle_charge1.clearAnimation();
        circle_charge2.clearAnimation();
        circle_charge3.clearAnimation();
        circle_charge3.setVisibility(View.INVISIBLE);
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge2.setVisibility(View.INVISIBLE);
        circle_charge1_1.setColorFilter(null);
        circle_charge2_1.setColorFilter(null);
        circle_charge3_1.setColorFilter(null);
    }

    /**
     * Estimates time left in minutes and writes it as "HHh MMm" to Custom_Save.battery_left and
     * the time-left text. Charging uses 1.5 minutes per missing percent. Discharging starts from a
     * per-percent rate, then adds or subtracts fixed amounts for each device setting, by level
     * band. An exception is logged and leaves the text as it was.
     */
    public void Battery_Lefts(Boolean bCharging, int battery_level) {

        Double res;
        int time;
        try {
            if (bCharging) {
                // At 100 while charging nothing is assigned, so the text set at the end repeats
                // whatever Custom_Save.battery_left already holds, such as the trickle countdown.
                if (battery_level <= 99) {

                    res = (100 - battery_level) * 1.5d;
                    // Rounded to whole minutes. %.0f rounds halves up, so level 99 gives 1.5 and
                    // then 2.
                    time = Integer.parseInt(String.format(Locale.US, "%.0f", res));

                    // For example, level 40 gives 60 × 1.5 = 90 minutes, which becomes hours "01"
                    // and minutes "30", shown as "01h 30m".
                    if (time >= 60) {
                        String hours = String.valueOf(time / 60);
                        int minutes = time % 60;
                        String mins = String.valueOf(minutes);

                        if (hours.length() == 1) {
                            hours = "0" + hours;
                        }
                        if (mins.length() == 1) {
                            mins = "0" + mins;
                        }
                        Custom_Save.battery_left = hours + "h " + mins + "m";
                    } else {

                        int min = time;

                        // Under an hour, 10 minutes are added when the estimate is 50 or less.
                        // Level 70 gives 45, shown as "00h 55m". Level 65 gives 52.5, rounded to
                        // 53, which stays "00h 53m".
                        if (min <=50) {min+=10;}
                        String mins = String.valueOf(min);

                        if (mins.length()==1) {mins = "0"+mins;}

                        Custom_Save.battery_left = "00h "+ mins + "m";
                    }
                }
            } else {

                // Discharging base in minutes: 14 per percent above 20, 6.6 for 16–20, 7 for
                // 11–15, 3.8 for 6–10 and 3 for 5 or below. For example, level 50 gives 700 and
                // level 18 gives 118.8.
                res = battery_level * 14d;
                if (battery_level <= 20 && battery_level > 15) {

                    res = battery_level * 6.6d;

                } else if (battery_level <= 15 && battery_level > 10) {

                    res = battery_level * 7d;

                } else if ( battery_level <= 10 && battery_level > 5 ) {

                    res = battery_level * 3.8d;

                } else if (battery_level <= 5) {

                    res = battery_level * 3d;

                }

                // Each setting check below, except mobile data, uses the same bands: 6–10, 5 or
                // below, 11–20, and above 20. Each band gets its own fixed number of minutes. For
                // this check, when the result is 1, 90 minutes are added above 20.
                if (Battery_Left_Utils.AutoBrightnessCheck(getContext()) == 1) {

                    if (battery_level <= 10 && battery_level > 5) {
                        res = res + 2.5;
                    } else if (battery_level <= 5) {
                        res = res + 10;
                    } else if (battery_level <= 20 && battery_level >10){
                        res = res + 50;
                    } else {
                        res = res + 90;
                    }

                }

                if (Battery_Left_Utils.WifiStatus(getContext())) {

                    if (battery_level <= 10 && battery_level > 5) {
                        res = res - 3.5;
                    } else if (battery_level <= 5) {
                        res = res - 0.5;
                    } else if (battery_level <= 20 && battery_level >10){
                        res = res - 4;
                    } else {
                        res = res - 50;
                    }

                }

                if (Battery_Left_Utils.BluetoothStatus()) {

                    if (battery_level <= 10 && battery_level > 5) {
                        res = res - 2.5;
                    } else if (battery_level <= 5) {
                        res = res - 0.5;
                    } else if (battery_level <= 20 && battery_level >10){
                        res = res - 10;
                    } else {
                        res = res - 30;
                    }
                }

                if (Battery_Left_Utils.GPSStatus(getContext()).isProviderEnabled("gps")) {

                    if (battery_level <= 10 && battery_level > 5) {
                        res = res - 3.5;
                    } else if (battery_level <= 5) {
                        res = res - 0.5;
                    } else if (battery_level <= 20 && battery_level >10){
                        res = res - 22;
                    } else {
                        res = res - 107;
                    }

                }

                // Unlike the other checks, 5 or below is left unchanged here.
                if (Battery_Left_Utils.isMobileDataEnable(getContext())) {

                    if (battery_level <= 10 && battery_level > 5) {
                        res = res - 2.5;
                    } else if (battery_level > 5) {
                        if (battery_level <= 20 && battery_level > 10) {
                            res = res - 32;
                        } else {
                            res = res - 90;
                        }
                    }
                }


                // Above 20 this check adds 150 minutes instead of subtracting.
                if (Battery_Left_Utils.AirPlaneModeStatus(getContext())) {

                    if (battery_level <= 10 && battery_level > 5) {
                        res = res - 2.5;
                    } else if (battery_level <= 5) {
                        res = res - 0.5;
                    } else if (battery_level <= 20 && battery_level >10){
                        res = res - 4;
                    } else {
                        res = res + 150;
                    }

                }


                if (Battery_Left_Utils.SoundModeStatus(getContext()).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {

                    if (battery_level <= 10 && battery_level > 5) {

                        res = res - 2;
                    } else if (battery_level <= 5) {

                        res = res - 0.5;
                    } else if (battery_level <= 20 && battery_level >10){
                        res = res - 12;
                    } else {
                        res = res - 37;
                    }

                }

                //heavy Apps
                if (battery_level >= 20) {

                    // Level 20 sits in the 6.6 band yet still gets these subtractions; timedrain
                    // and heavyapp come from Battery_Left_Utils.
                    res = res - Battery_Left_Utils.timedrain;
                    res = res - Battery_Left_Utils.heavyapp;
                }

                if (battery_level >= 10 && battery_level < 20) {

                    // Levels 10–19 instead lose two minutes per unit of
                    // Battery_Left_Utils.counter.
                    res = res - Battery_Left_Utils.counter * 2;

                }

                // Converted to hours with two decimals before splitting, so 700 minutes becomes
                // "11.67".
                String[] parts = Battery_Left_Utils.size(String.format(Locale.US, "%.2f", res / 60d));

                String hours = null,mins = null;

                // min stays 0 when there is no fractional part, which keeps the carry branch from
                // running.
                int hour = 00,min = 00;
                try {
                    if (parts.length > 1) {
                        hours = parts[0];

                        // parts[1] is hundredths of an hour, turned into minutes: hour 11 and
                        // 67 hundredths give "11h 40m".
                        min = (int) Math.round(Integer.parseInt(parts[1]) * 0.6);
                        mins = String.valueOf(min);
                    }else {
                        hours = parts[0];
                        // No fractional part means whole hours only.
                        mins = "00";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }

                // If the split failed and hours stayed null, parseInt throws, and the outer catch
                // logs it with the text unchanged.
                hour = Integer.parseInt(hours);

                // Carries 60 or more minutes into hours. For example, min 75 with hour 2 gives
                // "03h 15m".
                if (min >= 60 && min != 0) {

                    try {
                        int carriedMin = min % 60;
                        int carriedHour = hour + (min / 60);

                        String carriedHours = String.valueOf(carriedHour);
                        Log.e("RemainingHours", carriedHours);
                        String carriedMins = String.valueOf(carriedMin);
                        Log.e("RemainingMin", carriedMins);

                        if (carriedHours.length() == 1) {
                            carriedHours = "0" + carriedHours;
                        }
                        if (carriedMins.length() == 1) {
                            carriedMins = "0" + carriedMins;
                        }

                        Custom_Save.battery_left = carriedHours + "h " + carriedMins + "m";


                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {

                    if (hours.length() == 1) {
                        hours = "0" + hours;
                    }
                    if (mins.length() == 1) {
                        mins = "0" + mins;
                    }

                    // Padding gives at least two digits: hour 3 and min 5 give "03h 05m", while
                    // longer hours stay as they are.
                    Custom_Save.battery_left = hours + "h " + mins + "m";
                }
            }
            // Both branches end here, so the text shows Custom_Save.battery_left, which Main_Style
            // then styles.
            charge_timeleft1.setText(Custom_Save.battery_left);
            Main_Style.Main_Time_Left1(getContext(), charge_timeleft1);

        } catch (Exception e) {
            Log.e("time left exception", String.valueOf(e));
        }
    }

    /**
     * Styles the given wave as a circle in the app colours and starts it through a new WaveHelper,
     * which replaces the one held in waveHelper. It is called on every charging broadcast for the
     * current stage's wave.
     */
    public void waveViewAnim(WaveView waveView){
        waveView.setShapeType(WaveView.ShapeType.CIRCLE);
        waveView.setWaveColor(
                getResources().getColor(R.color.arcColor),
                getResources().getColor(R.color.colorAccent));

        waveHelper = new WaveHelper(waveView);
        waveHelper.start();
    }

}
