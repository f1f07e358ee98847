/*
 * Shows a full-screen charging overlay above the lock screen with the clock, the date, a count of
 * cleared background processes, a battery picture and a time-left estimate. onCreate builds the
 * views and calls batteryLevelUpdater to create a battery broadcast receiver, which onResume
 * registers and onPause unregisters. Each broadcast sets bcharging, writes the estimate through
 * Battery_Lefts and picks the battery picture through Battery_Update_Main. A 99 percent reading
 * sets a "trickle_start" flag that a later 100 percent reading turns into Trickle_Update's
 * ten-minute countdown. The timer, time_trickle_left and static fields of Custom_Save hold the
 * state these steps share.
 */
package com.calvetec.gobattery.saver.volt.Charge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvetec.gobattery.saver.volt.Helper.Battery_Left_Utils;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Main_Style;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends SwipeBackActivity {
    ImageView arrow1;
    ImageView charge_battery_mask;
    ImageView charge_battery_mask1;
    ImageView charge_battery_mask2;
    TextView charge_timeleft;
    TextView charge_timeleft1;
    TextView charge_timeleft2;
    LinearLayout on_charging_main_lay;
    TextView onchargeing_app_clearTxt;
    TextView onchargeing_date;
    TextView onchargeing_time;
    TextView oncharging_swipetxt;
    /**
     * Non-null only while a trickle countdown runs. Trickle_Update reads it as the "already
     * running" guard, the last tick sets it back to null, and onDestroy cancels it.
     */
    Timer timer;
    BroadcastReceiver batteryChargeReceiver;
    /**
     * Written by the battery receiver and passed to Battery_Lefts and Trickle_Update. A wireless
     * reading at JELLY_BEAN or lower matches no branch, so it keeps the value from the previous
     * broadcast.
     */
    Boolean bcharging = false;
    IntentFilter batteryChargeFilter;
    /**
     * Stays -1 unless the auto-clear preference is on, in which case onCreate sets it from a
     * Custom_Save process list.
     */
    int size = -1;
    /**
     * Minutes shown by the trickle countdown. Reset to 10 when a countdown starts and lowered by
     * one after each tick that shows it.
     */
    int time_trickle_left = 10;
    /**
     * The latest "HHh MMm" text from Battery_Lefts. It is reset to empty at the start of every
     * call.
     */
    String timeleft_custom = "";
    StateListener stateListener;

    /**
     * Registered in onCreate for call-state events and removed in onDestroy. It closes the overlay
     * when a call rings (state 1) or goes off hook (state 2), and ignores idle.
     */
    class StateListener extends PhoneStateListener {
        StateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            if (state != TelephonyManager.CALL_STATE_RINGING) {
                if (state != TelephonyManager.CALL_STATE_OFFHOOK) {
                    return;
                }
                System.out.println("call Activity off hook");
                LockScreenActivity.this.finish();
                return;
            }
            // Ringing reaches this line; off hook finished above, and every other state returned
            // before either call.
            LockScreenActivity.this.finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keyguard-dialog type and these two flags let the overlay appear above the lock
        // screen.
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.charging_overlay);
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        this.on_charging_main_lay = (LinearLayout) findViewById(R.id.on_charging_main_lay);
        this.oncharging_swipetxt = (TextView) findViewById(R.id.oncharging_swipetxt);
        this.charge_timeleft1 = (TextView) findViewById(R.id.oncharge_timeleft1);
        this.charge_timeleft2 = (TextView) findViewById(R.id.oncharge_timeleft2);
        this.charge_timeleft = (TextView) findViewById(R.id.oncharge_timeleft);
        this.charge_battery_mask = (ImageView) findViewById(R.id.charge_battery_mask);
        this.charge_battery_mask1 = (ImageView) findViewById(R.id.charge_battery_mask1);
        this.charge_battery_mask2 = (ImageView) findViewById(R.id.charge_battery_mask2);
        this.arrow1 = (ImageView) findViewById(R.id.oncharging_arrow1);
        this.onchargeing_app_clearTxt = (TextView) findViewById(R.id.onchargeing_app_clearTxt);
        // A right swipe anywhere on the main layout closes the overlay. That swipe, the call
        // listener and the "kill" extra are the only places in this class that call finish.
        this.on_charging_main_lay.setOnTouchListener(new On_Swipe(this) {
            @Override
            public void onSwipeRight() {
                LockScreenActivity.this.finish();
            }
        });
        this.onchargeing_date = (TextView) findViewById(R.id.onchargeing_date);
        this.onchargeing_time = (TextView) findViewById(R.id.onchargeing_time);
        // The time, on the 12-hour clock, and the date below both use the device's default zone.
        Date currentLocalTime = Calendar.getInstance(TimeZone.getDefault()).getTime();
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        timeFormat.setTimeZone(TimeZone.getDefault());
        this.onchargeing_time.setText(timeFormat.format(currentLocalTime));
        long milliseconds = System.currentTimeMillis();
        // DateFormat.format(Object) accepts the Long milliseconds, so no Date object is needed
        // here. Unlike the time above, this formatter gets no explicit zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy");
        this.onchargeing_date.setText(dateFormat.format(milliseconds));
        // Finishes only when the intent exists, carries a "kill" extra and that extra equals 1.
        // finish does not return, so the rest of onCreate still runs, including the call listener
        // that onDestroy removes.
        if (!(getIntent() == null || !getIntent().hasExtra("kill") || getIntent().getExtras().getInt("kill") != 1)) {
            finish();
        }
        Pref_DB pref_db = new Pref_DB(this);
        pref_db.getBoolean("smartswitch");
        // Only the "smartswitch1" preference decides whether the cleared-process line is shown.
        boolean autoClearOn = pref_db.getBoolean("smartswitch1");
        Animation animFadein = AnimationUtils.loadAnimation(this, R.anim.cooler_temp_txt);
        if (autoClearOn) {
            // Prefers the pmanager list and falls back to runningprocess when pmanager is empty.
            // Both are static lists filled outside this class; for example, a count of 7 shows "7
            // Background process cleared".
            if (Custom_Save.pmanager.size() != 0) {
                this.size = Custom_Save.pmanager.size();
            } else {
                this.size = Custom_Save.runningprocess.size();
            }
            this.onchargeing_app_clearTxt.setText(this.size + " Background process cleared");
            this.onchargeing_app_clearTxt.setAnimation(animFadein);
        } else {
            // INVISIBLE, so the line keeps its space in the layout.
            this.onchargeing_app_clearTxt.setVisibility(View.INVISIBLE);
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering in onResume delivers the
        // current battery state at once instead of waiting for the next change.
        this.batteryChargeFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        ((AnimationDrawable) this.arrow1.getDrawable()).start();
        // Only builds the receiver. It must run before the first onResume, because onResume
        // registers whatever batteryChargeReceiver holds.
        batteryLevelUpdater();
        this.stateListener = new StateListener();
        ((TelephonyManager) getSystemService("phone")).listen(this.stateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so the receiver is live only while the overlay
        // is in the foreground.
        unregisterReceiver(this.batteryChargeReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        registerReceiver(this.batteryChargeReceiver, this.batteryChargeFilter);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // Only the home key is reported as handled; no key event is passed on.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_POWER || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            return false;
        }
        if (event.getKeyCode() != KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The call-state listener goes, and so does a running trickle countdown.
        ((TelephonyManager) getSystemService("phone")).listen(this.stateListener, PhoneStateListener.LISTEN_NONE);
        // The timer is null when no countdown was ever started or the last one finished.
        if (this.timer != null) {
            this.timer.cancel();
        }
    }

    /**
     * Left empty so that the back key does not close the overlay.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Creates the receiver without registering it. Each broadcast recomputes the charging state,
     * the estimate, the picture and the trickle handling, in that order.
     */
    private void batteryLevelUpdater() {
        this.batteryChargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing level or scale reads as -1, which keeps percent at -1 further down.
                int level = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                intent.getIntExtra("temperature", 0);
                // A missing plug extra reads as -1, and 0 means running on battery. Both fall into
                // the not-charging branch below.
                int plugged = intent.getIntExtra("plugged", -1);
                // AC and USB both count as charging.
                if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    LockScreenActivity.this.charge_battery_mask2.setVisibility(View.VISIBLE);
                    LockScreenActivity.this.Battery_Main_Anim_Start();
                    LockScreenActivity.this.bcharging = true;
                    LockScreenActivity.this.charge_timeleft.setText("Charging Left");
                } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    LockScreenActivity.this.charge_battery_mask2.setVisibility(View.VISIBLE);
                    LockScreenActivity.this.Battery_Main_Anim_Start();
                    LockScreenActivity.this.bcharging = true;
                    LockScreenActivity.this.charge_timeleft.setText("Charging Left");
                } else if (plugged != BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    LockScreenActivity.this.bcharging = false;
                    LockScreenActivity.this.charge_timeleft.setText("Time Left");
                    LockScreenActivity.this.Battery_Main_Anim_Stop();
                    LockScreenActivity.this.charge_battery_mask2.setVisibility(View.GONE);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    LockScreenActivity.this.charge_battery_mask2.setVisibility(View.VISIBLE);
                    LockScreenActivity.this.Battery_Main_Anim_Start();
                    LockScreenActivity.this.bcharging = true;
                    LockScreenActivity.this.charge_timeleft.setText("Charging Left");
                }
                int percent = -1;
                // Integer division truncates the result. Level 45 with scale 100 gives 45, level
                // 90 with scale 200 also gives 45, and level 199 with scale 200 gives 99.
                if (level >= 0 && scale > 0) {
                    percent = (level * 100) / scale;
                }
                // The estimate is written before the picture, and both run on every broadcast,
                // even at -1.
                LockScreenActivity.this.Battery_Lefts(LockScreenActivity.this.bcharging, percent);
                LockScreenActivity.this.Battery_Update_Main(percent);
                // Readings of 99 arm the flag and readings of 100 try to start the countdown. A
                // countdown therefore starts only if a 99 reading was stored first, and other
                // percents touch neither.
                if (percent == 99) {
                    new Pref_DB(context).putBoolean("trickle_start", true);
                } else if (percent == 100) {
                    LockScreenActivity.this.Trickle_Update(LockScreenActivity.this.bcharging);
                }
            }
        };
    }

    /**
     * Called on every charging broadcast. Clearing first means the newly loaded animation replaces
     * any earlier one instead of adding to it.
     */
    public void Battery_Main_Anim_Start() {
        Animation animRotate = AnimationUtils.loadAnimation(this, R.anim.battery_widge_main);
        this.charge_battery_mask2.clearAnimation();
        this.charge_battery_mask2.setAnimation(animRotate);
    }

    /**
     * Clears the charging animation on the battery mask.
     */
    public void Battery_Main_Anim_Stop() {
        AnimationUtils.loadAnimation(this, R.anim.battery_widge_main);
        this.charge_battery_mask2.clearAnimation();
    }

    /**
     * Picks the background in steps of ten. Each nested test's "level <= N" half is already
     * excluded by the outer tests, so each one reduces to "level > N". Tracing 45: it is above 10,
     * 20, 30 and 40 but not 50, giving batt_50. Percents 91 to 99 give batt_95, and -1 falls into
     * batt_10.
     */
    public void Battery_Update_Main(int level) {
        if (level <= 10) {
            this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_10_90deg));
        } else if (level > 20 || level <= 10) {
            if (level > 30 || level <= 20) {
                if (level > 40 || level <= 30) {
                    if (level > 50 || level <= 40) {
                        if (level > 60 || level <= 50) {
                            if (level > 70 || level <= 60) {
                                if (level > 80 || level <= 70) {
                                    if (level > 90 || level <= 80) {
                                        if (level > 99 || level <= 90) {
                                            // Only exactly 100 reaches batt_100. A value above 100
                                            // leaves the current background unchanged.
                                            if (level == 100) {
                                                this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_100_90deg));
                                            }
                                        } else {
                                            this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_95_90deg));
                                        }
                                    } else {
                                        this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_90_90deg));
                                    }
                                } else {
                                    this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_80_90deg));
                                }
                            } else {
                                this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_70_90deg));
                            }
                        } else {
                            this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_60_90deg));
                        }
                    } else {
                        this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_50_90deg));
                    }
                } else {
                    this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_40_90deg));
                }
            } else {
                this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_30_90deg));
            }
        } else {
            this.charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_20_90deg));
        }
    }

    /**
     * Fills Custom_Save.battery_left and timeleft_custom with an "HHh MMm" estimate and shows it.
     * Both start empty, so a case that sets nothing shows an empty label: charging at 100.
     */
    public void Battery_Lefts(Boolean charging, int level) {
        Custom_Save.battery_left = "";
        this.timeleft_custom = "";
        // Set only in the discharging path below. It stays 0 while charging.
        int fractionMinutes = 0;
        if (charging) {
            if (level <= 99) {
                Object[] formatArgs = new Object[1];
                // The charging estimate is 1.5 minutes per missing percent, rounded half-up by
                // %.0f. Level 45 gives 82.5, shown as 01h 23m. Level 60 gives exactly 60, shown
                // as 01h 00m.
                formatArgs[0] = (100 - level) * 1.5d;
                String totalChargeTime = String.format(Locale.US, "%.0f", formatArgs);
                // %.0f output has no decimal point, so it parses directly. Since level is at most
                // 99 here, the value is at least 2, because 1.5 rounds half-up.
                int chargeMinutes = Integer.parseInt(totalChargeTime);
                // An hour or more is split into zero-padded hours and minutes. Level 1 gives
                // 148.5, rounded to 149, shown as 02h 29m.
                if (chargeMinutes >= 60) {
                    String hoursText = String.valueOf(chargeMinutes / 60);
                    int minutes = chargeMinutes % 60;
                    String minutesText = String.valueOf(minutes);
                    if (hoursText.length() == 1) {
                        hoursText = "0" + hoursText;
                    }
                    if (minutesText.length() == 1) {
                        minutesText = "0" + minutesText;
                    }
                    Custom_Save.battery_left = hoursText + "h " + minutesText + "m";
                    this.timeleft_custom = hoursText + "h " + minutesText + "m";
                } else {
                    // Estimates of 50 minutes or less get 10 added. Level 99 gives 2, raised to 12
                    // and shown as 00h 12m. Level 70 gives 45, shown as 00h 55m. Level 61 gives
                    // 58.5, rounded to 59 and left unchanged.
                    if (Integer.parseInt(totalChargeTime) <= 50) {
                        totalChargeTime = String.valueOf(Integer.parseInt(totalChargeTime) + 10);
                    }
                    if (totalChargeTime.length() == 1) {
                        totalChargeTime = "0" + totalChargeTime;
                    }
                    Custom_Save.battery_left = "00h " + totalChargeTime + "m";
                    this.timeleft_custom = "00h " + totalChargeTime + "m";
                }
            }
        } else if (!charging) {
            // Base discharge estimate in minutes, adjusted below for the enabled features
            double battery_left_in_minute = level * 14;
            // The base rate depends on the level band: 3 minutes per percent at 5 or below, 3.8
            // for 6 to 10, 7 for 11 to 15, 6.6 for 16 to 20, and the initial 14 above 20. Level 50
            // starts at 700 minutes and level 18 at 118.8.
            if (level > 15 || level <= 10) {
                if (level <= 20 && level > 15) {
                    battery_left_in_minute = 6.6d * level;
                } else if (level > 10 || level <= 5) {
                    if (level <= 5) {
                        battery_left_in_minute = level * 3;
                    }
                } else {
                    battery_left_in_minute = 3.8d * level;
                }
            } else {
                battery_left_in_minute = level * 7;
            }
            // Each feature block below uses the same four bands: above 20, 11 to 20, 5 or below,
            // and 6 to 10. Auto brightness (check result 1) adds 90, 50, 10 or 2.5 in that band
            // order.
            if (Battery_Left_Utils.AutoBrightnessCheck(this) == 1) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute += 90.0d;
                        } else {
                            battery_left_in_minute += 50.0d;
                        }
                    } else {
                        battery_left_in_minute += 10.0d;
                    }
                } else {
                    battery_left_in_minute += 2.5d;
                }
            }
            // Wi-Fi on subtracts 50, 4, 0.5 or 3.5 minutes for the bands above 20, 11 to 20, 5 or
            // below, and 6 to 10. At level 50 with auto brightness and Wi-Fi, the total is 700 +
            // 90 - 50 = 740.
            if (Battery_Left_Utils.WifiStatus(this)) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute -= 50.0d;
                        } else {
                            battery_left_in_minute -= 4.0d;
                        }
                    } else {
                        battery_left_in_minute -= 0.5d;
                    }
                } else {
                    battery_left_in_minute -= 3.5d;
                }
            }
            // Bluetooth on subtracts 30, 10, 0.5 or 2.5 across the same band order.
            if (Battery_Left_Utils.BluetoothStatus()) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute -= 30.0d;
                        } else {
                            battery_left_in_minute -= 10.0d;
                        }
                    } else {
                        battery_left_in_minute -= 0.5d;
                    }
                } else {
                    battery_left_in_minute -= 2.5d;
                }
            }
            // An enabled GPS provider subtracts 107, 22, 0.5 or 3.5 across the same band order.
            if (Battery_Left_Utils.GPSStatus(this).isProviderEnabled("gps")) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute -= 107.0d;
                        } else {
                            battery_left_in_minute -= 22.0d;
                        }
                    } else {
                        battery_left_in_minute -= 0.5d;
                    }
                } else {
                    battery_left_in_minute -= 3.5d;
                }
            }
            // Mobile data subtracts 90 above 20, 32 for 11 to 20 and 2.5 for 6 to 10. At 5 or
            // below this block has no branch, so nothing is subtracted.
            if (Battery_Left_Utils.isMobileDataEnable(this)) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute -= 90.0d;
                        } else {
                            battery_left_in_minute -= 32.0d;
                        }
                    }
                } else {
                    battery_left_in_minute -= 2.5d;
                }
            }
            // Airplane mode adds 150 above 20 but subtracts 4, 0.5 or 2.5 in the lower bands.
            if (Battery_Left_Utils.AirPlaneModeStatus(this)) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute += 150.0d;
                        } else {
                            battery_left_in_minute -= 4.0d;
                        }
                    } else {
                        battery_left_in_minute -= 0.5d;
                    }
                } else {
                    battery_left_in_minute -= 2.5d;
                }
            }
            // A normal ringer subtracts 37, 12, 0.5 or 2 across the same band order.
            if (Battery_Left_Utils.SoundModeStatus(this).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                if (level > 10 || level <= 5) {
                    if (level > 5) {
                        if (level > 20 || level <= 10) {
                            battery_left_in_minute -= 37.0d;
                        } else {
                            battery_left_in_minute -= 12.0d;
                        }
                    } else {
                        battery_left_in_minute -= 0.5d;
                    }
                } else {
                    battery_left_in_minute -= 2.0d;
                }
            }
            // The two ranges do not overlap: 20 and above subtract the timedrain and heavyapp
            // values, 10 to 19 subtract twice counter, and below 10 neither applies.
            if (level >= 20) {
                battery_left_in_minute = battery_left_in_minute - Battery_Left_Utils.timedrain - Battery_Left_Utils.heavyapp;
            }
            if (level >= 10 && level < 20) {
                battery_left_in_minute -= Battery_Left_Utils.counter * 2;
            }
            // Converts minutes to hours with two decimals, and the code below reads the result as
            // whole hours followed by hundredths. For example, 740 minutes gives "12.33", and 33 ×
            // 0.6 = 19.8 rounds to 20, giving 12h 20m.
            String[] hourParts = Battery_Left_Utils.size(String.format(Locale.US, "%.2f", battery_left_in_minute / 60.0d));
            String hoursText = null;
            String minutesText = null;
            try {
                // The second part is hundredths of an hour, turned into minutes: 11.67 gives 11h
                // 40m. With only one part, the minutes are "00" and fractionMinutes
                // stays 0, which sends it to the plain formatting below.
                if (hourParts.length > 1) {
                    hoursText = hourParts[0];
                    fractionMinutes = (int) Math.round(Integer.parseInt(hourParts[1]) * 0.6);
                    minutesText = String.valueOf(fractionMinutes);
                } else {
                    hoursText = hourParts[0];
                    minutesText = "00";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The parsed hours are used only when minutes are carried into them.
            int hours = Integer.parseInt(hoursText);
            // Minutes of 60 or more would be carried into the hours; minutes made from hundredths
            // stay below 60.
            if (fractionMinutes >= 60 && fractionMinutes != 0) {
                try {
                    int carriedMinutes = fractionMinutes % 60;
                    int carriedHours = hours + (fractionMinutes / 60);
                    String carriedHoursText = String.valueOf(carriedHours);
                    Log.e("RemainingHours", String.valueOf(carriedHours));
                    String carriedMinutesText = String.valueOf(carriedMinutes);
                    if (carriedHoursText.length() == 1) {
                        carriedHoursText = "0" + carriedHoursText;
                    }
                    if (carriedMinutesText.length() == 1) {
                        carriedMinutesText = "0" + carriedMinutesText;
                    }
                    Log.e("RemainingMin", String.valueOf(carriedMinutes));
                    Custom_Save.battery_left = carriedHoursText + "h " + carriedMinutesText + "m";
                    this.timeleft_custom = carriedHoursText + "h " + carriedMinutesText + "m";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Pads both parts to two digits. An 8.05 reading parses "05" as 5, and 5 × 0.6 = 3
                // gives 08h 03m. When there is no second part, "00" is already two digits.
                if (hoursText.length() == 1) {
                    hoursText = "0" + hoursText;
                }
                if (minutesText.length() == 1) {
                    minutesText = "0" + minutesText;
                }
                Custom_Save.battery_left = hoursText + "h " + minutesText + "m";
                this.timeleft_custom = hoursText + "h " + minutesText + "m";
            }
        }
        // Runs on every broadcast, so during a trickle countdown this label is rewritten, empty at
        // 100 percent, until the next tick writes its minutes again.
        this.charge_timeleft1.setText(this.timeleft_custom);
        Main_Style.Main_Time_Left1(this, this.charge_timeleft1);
    }

    /**
     * There are three outcomes. When not charging, the time labels show and charge_timeleft2
     * hides. When charging with the flag set, a countdown starts unless one is already running.
     * When charging without the flag, charge_timeleft2 replaces the time labels at once.
     */
    public void Trickle_Update(Boolean charging) {
        if (charging) {
            Pref_DB prefs = new Pref_DB(this);
            if (prefs.getBoolean("trickle_start")) {
                // A countdown already running goes on; a later full reading starts no second one.
                if (this.timer != null) {
                    return;
                }
                // A one-element array lets the anonymous classes update the elapsed count, because
                // captured locals must be final.
                final int[] milliseconds = {0};
                this.time_trickle_left = 10;
                // Created on the thread running the receiver, the main thread for a receiver
                // registered without a handler. The Timer's own thread never touches views; it
                // only posts each tick here.
                final Handler mainHandler = new Handler();
                this.timer = new Timer();
                // The first tick comes after one minute, then one every minute. Ticks 1 to 10 show
                // 10, 09 … 01 and raise the count to 600000. Tick 11, at eleven minutes, switches
                // to charge_timeleft2.
                this.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (milliseconds[0] != 600000) {
                                        milliseconds[0] = milliseconds[0] + 60000;
                                        String minutes = String.valueOf(LockScreenActivity.this.time_trickle_left);
                                        if (minutes.length() == 1) {
                                            minutes = "0" + minutes;
                                        }
                                        Custom_Save.battery_left = "00h " + minutes + "m";
                                        LockScreenActivity.this.charge_timeleft1.setText(Custom_Save.battery_left);
                                        Main_Style.Main_Time_Left1(LockScreenActivity.this, LockScreenActivity.this.charge_timeleft1);
                                        LockScreenActivity.this.time_trickle_left--;
                                        return;
                                    }
                                    LockScreenActivity.this.charge_timeleft1.setVisibility(View.INVISIBLE);
                                    LockScreenActivity.this.charge_timeleft.setVisibility(View.INVISIBLE);
                                    LockScreenActivity.this.charge_timeleft2.setVisibility(View.VISIBLE);
                                    // The null check makes the closing step clear the flag and
                                    // cancel only once, even if another tick was already posted
                                    // before the cancel.
                                    if (LockScreenActivity.this.timer != null) {
                                        // With the flag cleared, a later 100 percent reading goes
                                        // straight to the charge_timeleft2 display unless a new 99
                                        // reading arms it again.
                                        prefs.putBoolean("trickle_start", false);
                                        LockScreenActivity.this.timer.cancel();
                                        LockScreenActivity.this.timer = null;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }, 60000, 60000);
                return;
            }
            this.charge_timeleft1.setVisibility(View.INVISIBLE);
            this.charge_timeleft.setVisibility(View.INVISIBLE);
            this.charge_timeleft2.setVisibility(View.VISIBLE);
            return;
        }
        this.charge_timeleft.setVisibility(View.VISIBLE);
        this.charge_timeleft1.setVisibility(View.VISIBLE);
        this.charge_timeleft2.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume down, power, volume up and camera are reported as handled, and so is home below.
        // Every other key returns false, and super is never called.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_POWER || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_CAMERA) {
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return true;
    }
}
