/*
 * Drives the home battery screen. A receiver for the system battery-changed broadcast turns each
 * update into a charge percentage, a temperature in Celsius or Fahrenheit and an estimated time
 * left, writes them to the views and to static Custom_Save fields, and at full charge may run a
 * ten-minute countdown on a Timer. The receiver is built while the view is created, registered in
 * onResume and unregistered in onPause, so updates arrive only while the screen is resumed. A
 * navigation drawer swaps in other screens or starts activities, cards and an optimize button open
 * tool activities, and a banner and an interstitial ad come from the ads library. View creation
 * also starts the notification service, and starts or stops a background service according to a
 * stored switch.
 */
package com.calvetec.gobattery.saver.volt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvetec.gobattery.saver.volt.Animation.HoloCircularProgressBar;
import com.calvetec.gobattery.saver.volt.Charge.MainCharge;
import com.calvetec.gobattery.saver.volt.Cooler.MainCooler;
import com.calvetec.gobattery.saver.volt.FloatingActionButton.FloatingActionButton;
import com.calvetec.gobattery.saver.volt.Helper.Battery_Left_Utils;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.maingridModel;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.calvetec.gobattery.saver.volt.Mode.MainMode;
import com.calvetec.gobattery.saver.volt.Monitor.Monitor_Main;
import com.calvetec.gobattery.saver.volt.Optimize.Optimize_Main;
import com.calvetec.gobattery.saver.volt.Settings.BatteryDetails;
import com.calvetec.gobattery.saver.volt.Settings.Battery_Detail_Adaptor;
import com.calvetec.gobattery.saver.volt.Settings.Battery_Settings;
import com.calvetec.gobattery.saver.volt.Smart.SmartActivity;
import com.calvetec.gobattery.saver.volt.view.mainBatteryFill;
import com.calvetec.gobattery.saver.volt.waterwave_progress.WaterWaveProgress;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.navigation.NavigationView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the view references set in onCreateView and the countdown state as fields so the receiver
 * and the Timer callbacks can still reach them after onCreateView has returned.
 */
public class MainBatteryDetailFragment extends Fragment {

    Handler handler2;
    NavigationView mNavigationView;
    DrawerLayout mDrawerLayout;
    /**
     * Set by the receiver from the plug type and passed to Battery_Lefts and Trickle_Update; on
     * wireless power with SDK 16 or lower it keeps its previous value.
     */
    boolean bcharging = false;
    WaterWaveProgress mWaterwave;
    TextView home_charge;
    TextView home_temp;
    TextView time_left;
    TextView time_left_txt;
    TextView time_left_txt2;
    FragmentManager mFragmentManager;
    FragmentTransaction mFragmentTransaction;
    FloatingActionButton mode_fab;
    CardView cooling_card;
    CardView clean_card;
    Button Optimize_btn;
    /**
     * Holds the last optimize click time. It is assigned a few lines after the optimize listener
     * is attached but before the view is returned, so a click finds it set.
     */
    public SharedPreferences pref;
    boolean includeEdge = false;
    int mScrollOffset = 5;
    int spacing = 80;
    int spanCount = 3;
    /**
     * Non-null while a countdown is scheduled; Trickle_Update uses that to avoid starting a second
     * one, and the final tick sets it back to null.
     */
    Timer timer;
    /**
     * Minutes shown on the next countdown tick; reset to 10 when a countdown starts and
     * decremented after each display.
     */
    int time_trickle_left = 10;
    TextView optimize_status;
    /**
     * Set to true whenever this view is created; static, so other classes can read it without a
     * reference to the fragment.
     */
    public static boolean isappForground;

    private RelativeLayout btry_time_div, fan_div, optimize_done_dive,
            boost_ram_div;
    mainBatteryFill fill;
    ArrayList<smartModel> data;
    ArrayList<maingridModel> maingridArrayList;
    Battery_Detail_Adaptor adapter;


    public HoloCircularProgressBar mHoloCircularProgressBar;
    /**
     * Built by batteryLevelUpdater during onCreateView; the same instance is registered in
     * onResume and unregistered in onPause.
     */
    BroadcastReceiver batteryLevelReceiver;
    private static String LOG_TAG = "EXAMPLE";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Must run before the adapter below is built, since it fills the list the adapter
        // receives.
        initializeData();
        View view = inflater.inflate(R.layout.main_layout_frag,
                container, false);
        isappForground = true;
        mode_fab = (FloatingActionButton) view
                .findViewById(R.id.mode_add_fab);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new Battery_Detail_Adaptor(getContext(),
                data);
        mDrawerLayout = (DrawerLayout) view
                .findViewById(R.id.drawerLayout);
        mNavigationView = (NavigationView) view
                .findViewById(R.id.shitstuff);
        // Each selection closes the drawer first. Charge, mode and monitor replace the fragment in
        // the activity container, while smart, details and settings start separate activities;
        // returning true marks the item as handled.
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                mDrawerLayout.closeDrawers();
                switch (item.getItemId()) {
                    case R.id.nav_charge:
                        showInContainer(new MainCharge());
                        break;
                    case R.id.nav_mode:
                        showInContainer(new MainMode());
                        break;
                    case R.id.nav_monitor:
                        showInContainer(new Monitor_Main());
                        break;
                    case R.id.nav_smart:
                        startActivity(new Intent(getContext(), SmartActivity.class));
                        break;
                    case R.id.nav_details:
                        startActivity(new Intent(getContext(), BatteryDetails.class));
                        break;
                    case R.id.nav_settings:
                        startActivity(new Intent(getContext(), Battery_Settings.class));
                        break;
                }
                return true;
            }
        });
        view.findViewById(R.id.home_menu_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        cooling_card = (CardView) view.findViewById(R.id.cardView_cool);
        clean_card = (CardView) view.findViewById(R.id.cardView_clean);
        // The interstitial is built and its first load requested here, so it may already be loaded
        // when the optimize button is pressed too early.
        initFBInterstitial1(getActivity());
        loadFBInterstitial1();

        // A 50 dp high banner is created with the ad unit id from resources and attached to
        // banner_container1 before loading; load errors are only logged.
        AdView adView = new AdView(getActivity(), getString(R.string.fb_banner6), AdSize.BANNER_HEIGHT_50);
// Find the Ad Container
        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container1);

// Add the ad view to the layout
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("banner", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

// Request an ad
        adView.loadAd();

        cooling_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), MainCooler.class));
            }
        });
        clean_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getContext().startActivity(new Intent(getContext(), BoostActivityFinal.class));

            }
        });
        mWaterwave = (WaterWaveProgress) view
                .findViewById(R.id.batterylevel_wave);
        mWaterwave.clearAnimation();
        home_charge = (TextView) view
                .findViewById(R.id.home_charge_txt);
        home_temp = (TextView) view
                .findViewById(R.id.home_temp_txt);
        time_left_txt = (TextView) view
                .findViewById(R.id.timeleft);
        time_left_txt2 = (TextView) view
                .findViewById(R.id.time_left_txt2);
        time_left = (TextView) view
                .findViewById(R.id.timeleft1);
        Optimize_btn = (Button) view.findViewById(R.id.main_optimizebtn);
        Optimize_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-minute cool-down, and the stored time defaults to 0, so the first press
                // always passes. Example: a press at time T stores T; a press at T+90000 ms fails
                // the check, shows the toast and, if one is loaded, the interstitial; a press
                // after T+120000 opens the optimize screen again.
                long click_time = pref.getLong(Constant.pref_click_optimize, 0);
                long current = System.currentTimeMillis();
                if (click_time + 120000 < current) {
                    getActivity().startActivity(new Intent(getContext(), Optimize_Main.class));
                    // commit writes synchronously, so the new time is stored before any following
                    // click is handled.
                    pref.edit().putLong(Constant.pref_click_optimize, current).commit();
                } else {
                    Toast.makeText(getContext(), "You Just Optimize your Phone Battery Performance! Try again atleast 2 Minute after", Toast.LENGTH_LONG).show();
                    showFBInterstitial1();
                }

            }
        });
        pref = getActivity().getSharedPreferences(Constant.pref_DB_timerCheck,
                Context.MODE_PRIVATE);
        Main_Style.Main_Optimize(getContext(), Optimize_btn);
        Main_Style.Main_Time_Left(getContext(), time_left_txt);
        Main_Style.Main_Time_Left1(getContext(), time_left);

        btry_time_div = (RelativeLayout) view
                .findViewById(R.id.btry_remainingTime_DIV);
        fan_div = (RelativeLayout) view.findViewById(R.id.fan_container);


        // Only builds the receiver; no update arrives until onResume registers it.
        batteryLevelUpdater();

        handler2 = new Handler();
        BitmapFactory.decodeResource(getResources(), R.drawable.battery_mask);
        // The notification service is started on every view creation; the smartswitch2 flag then
        // decides whether the background-close service is started or stopped.
        getActivity().startService(new Intent(getContext(), NotificationService.class));
        Pref_DB pref_db = new Pref_DB(getContext());
        if (pref_db.getBoolean("smartswitch2")) {
            getActivity().startService(new Intent(getContext(), Background_close_auto.class));

        } else {
            getActivity().stopService(new Intent(getContext(), Background_close_auto.class));

        }

        return view;
    }

    /**
     * Puts a drawer screen in the activity's container in place of the home screen; Back returns
     * home.
     */
    private void showInContainer(Fragment fragment) {
        mFragmentManager = getActivity().getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Null until initFBInterstitial1 runs in onCreateView, which is why the load and show helpers
     * check for null.
     */
    private InterstitialAd interstitialAd1;

    /**
     * Builds the interstitial from the interstitial_fb4 ad unit id. The listener reloads after
     * each dismissal, so a fresh ad can be ready for the next early optimize press; errors and
     * other events are ignored.
     */
    private void initFBInterstitial1(Context context) {

        interstitialAd1 = new InterstitialAd(getActivity(), context.getResources().getString(R.string.interstitial_fb4));

        // Set listeners for the Interstitial Ad
        interstitialAd1.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                loadFBInterstitial1();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
    }

    /**
     * Requests an ad only when none is already loaded, so repeated calls don't replace a ready ad.
     */
    private void loadFBInterstitial1() {

        if (interstitialAd1 != null && !interstitialAd1.isAdLoaded()) {
            interstitialAd1.loadAd();
        }
    }

    /**
     * Shows the ad only if one has finished loading; otherwise the call does nothing and starts no
     * load.
     */
    public void showFBInterstitial1() {
        if (interstitialAd1 != null && interstitialAd1.isAdLoaded()) {
            interstitialAd1.show();
        }
    }


    /**
     * Fills the detail list with ten fixed rows of label, text, icon, null and a trailing 1 or 2.
     * The values are literals and are not read from the battery.
     */
    private void initializeData() {

        data = new ArrayList<>();
        data.add(new smartModel("Temperature",
                "32.4C", R.drawable.ic_battery_detail_temperature,null, 1));
        data.add(new smartModel("Voltage", "4.319 V",
                R.drawable.ic_battery_detail_voltage,null, 1));
        data.add(new smartModel("Capacity", "3000 mAh",
                R.drawable.battery_detail_icon_3,null, 2));
        data.add(new smartModel("Max Capacity",
                "3000 mAh", R.drawable.battery_detail_icon_4,null, 2));
        data.add(new smartModel("Technology", "Li-on",
                R.drawable.ic_battery_detail_technology, null,2));

        data.add(new smartModel("Call Time", "14h 28m",
                R.drawable.battery_detail_call, null,2));
        data.add(new smartModel("Internet Browsing",
                "15h 46m", R.drawable.battery_detail_scene_net, null,2));
        data.add(new smartModel("Music Playback", "100h 32m",
                R.drawable.battery_detail_scene_music, null,2));
        data.add(new smartModel("Video Playback", "15h 58m",
                R.drawable.battery_detail_scene_video, null,2));
        data.add(new smartModel("Airplane Mode", "374h 1m",
                R.drawable.battery_detail_scene_standby, null,2));

    }

    /**
     * Creates the receiver but does not register it. Each battery-changed broadcast runs the steps
     * below in order, and any exception is swallowed, so a failing step skips the rest of that
     * update.
     */
    private void batteryLevelUpdater() {
        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                try {

                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL,
                            -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE,
                            -1);
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius: 324 becomes 32.4, and a
                    // missing extra gives 0.0.
                    float temperature = (float) (intent.getIntExtra(
                            BatteryManager.EXTRA_TEMPERATURE, 0)) / 10;
                    // The cooler counts down from this reading.
                    MainCooler.batteryTemp = temperature;

                    // Each plug type sets the shared plug name, the "Charging Left" titles and the
                    // charging flag, and starts the wave animation. Wireless counts only on SDK
                    // versions above 16; on older ones no field changes.
                    int chargePlug = intent.getIntExtra(
                            BatteryManager.EXTRA_PLUGGED, -1);
                    if (chargePlug == BatteryManager.BATTERY_PLUGGED_AC) {
                        Custom_Save.chargeplugged = "AC";
                        time_left_txt.setText("Charging Left");
                        Custom_Save.noti_bat_left_title = "Charging Left";
                        bcharging = true;
                        mWaterwave.animateWave();
                    } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_USB) {
                        Custom_Save.chargeplugged = "USB";
                        time_left_txt.setText("Charging Left");
                        Custom_Save.noti_bat_left_title = "Charging Left";
                        bcharging = true;
                        mWaterwave.animateWave();
                    } else if (chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                        if (android.os.Build.VERSION.SDK_INT > 16) {
                            Custom_Save.chargeplugged = "WIRELESS";
                            bcharging = true;
                            time_left_txt.setText("Charging Left");
                            Custom_Save.noti_bat_left_title = "Charging Left";
                            mWaterwave.animateWave();
                        }
                    } else {
                        // Unplugged, with EXTRA_PLUGGED 0 or missing as -1, clears the flag and
                        // switches the titles to "Time Left".
                        bcharging = false;
                        time_left_txt.setText("Time Left");
                        Custom_Save.noti_bat_left_title = "Time Left";
                    }
                    Pref_DB pref_db = new Pref_DB(context);
                    // Percent stays -1 when level or scale is missing or the scale is 0, and is
                    // then shown as "-1%". Integer division truncates: level 45 of scale 50 gives
                    // 90, and level 1 of 3 gives 33.
                    int percent = -1;
                    if (level >= 0 && scale > 0) {
                        percent = (level * 100) / scale;
                    }
                    Custom_Save.chargepercentage = percent + "%";
                    home_charge.setText(percent + "%");
                    mWaterwave.setProgress(percent);
                    // setting_switch3 selects Fahrenheit: 32.4 °C goes through c2f to about 90.32
                    // and is shown as "90.32°F".
                    if (pref_db.getBoolean("setting_switch3")) {
                        // rounded to hundredths: the float reading widened to double has a long tail
                        double temp_value = Math.round(c2f(temperature) * 100) / 100.0;
                        home_temp.setText(temp_value + "°F");
                        Custom_Save.cooler_temp = temp_value + "°F";
                    } else {
                        home_temp.setText(String.valueOf(temperature)
                                + "°C");
                        Custom_Save.cooler_temp = String.valueOf(temperature) + "°C";
                    }


                    // Runs before the trickle check. At 100 percent while charging it leaves the
                    // time string as the countdown last set it and only redisplays it.
                    Battery_Lefts(bcharging, percent);
                    // 99 percent arms the countdown by storing trickle_start, and a later 100
                    // percent reading starts it through Trickle_Update. Other levels leave the
                    // flag as it is, so it stays set until a countdown ends.
                    if (percent == 99) {
                        pref_db.putBoolean("trickle_start", true);
                    } else if (percent == 100) {

                        Trickle_Update(bcharging);

                    }
                    // Copies the estimate Battery_Lefts has just set into the notification time
                    // field.
                    Custom_Save.noti_bat_left_time = Custom_Save.battery_left;
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Three outcomes. Charging with trickle_start set starts a countdown unless one is running;
     * charging without it hides the time-left views and shows time_left_txt2; not charging shows
     * the time-left views again and hides time_left_txt2.
     */
    public void Trickle_Update(Boolean charging) {

        if (charging) {
            Pref_DB pref_db = new Pref_DB(getContext());

            if (pref_db.getBoolean("trickle_start")) {
                // A countdown already running goes on; a later full reading starts no second one.
                // A new countdown starts again from ten minutes.
                if (timer != null) {
                    return;
                }
                time_trickle_left = 10;
                final int[] elapsedMs = {0};
                // The Handler binds to the thread that calls this method, which is the main thread
                // when a receiver is registered without a handler. Each Timer tick runs on the
                // Timer's own thread, so it posts its view work back to that thread.
                final Handler handler = new Handler();
                timer = new Timer();
                // Ticks start after one minute and repeat each minute. Trace: ticks 1 to 10 show
                // "00h 10m" down to "00h 01m" while elapsedMs climbs to 600000; tick 11 hides the
                // time views, shows time_left_txt2, clears trickle_start and cancels the timer.
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    if (elapsedMs[0] != 600000) {
                                        elapsedMs[0] = elapsedMs[0] + 60000;
                                        String minutes = String.valueOf(time_trickle_left);
                                        if (minutes.length() == 1) {
                                            minutes = "0" + minutes;
                                        }
                                        Custom_Save.battery_left = "00h " + minutes + "m" ;
                                        time_left.setText(Custom_Save.battery_left);
                                        Main_Style.Main_Time_Left1(getContext(), time_left);
                                        time_trickle_left--;
                                    } else {
                                        time_left.setVisibility(TextView.INVISIBLE);
                                        time_left_txt.setVisibility(TextView.INVISIBLE);
                                        time_left_txt2.setVisibility(TextView.VISIBLE);
                                        // Resetting the field to null lets a later full-charge
                                        // reading start a new countdown once this one has ended.
                                        if (timer != null) {
                                            pref_db.putBoolean("trickle_start", false);
                                            timer.cancel();
                                            timer = null;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                }, 60000, 60000);
            } else {
                time_left.setVisibility(TextView.INVISIBLE);
                time_left_txt.setVisibility(TextView.INVISIBLE);
                time_left_txt2.setVisibility(TextView.VISIBLE);
            }

        } else {
            time_left.setVisibility(TextView.VISIBLE);
            time_left_txt.setVisibility(TextView.VISIBLE);
            time_left_txt2.setVisibility(TextView.INVISIBLE);
        }
    }

    /**
     * Writes an estimate into Custom_Save.battery_left and shows it in time_left. When charging at
     * 100 percent or above, the string is left as it was and only redisplayed; any exception is
     * logged and the view is left untouched.
     */
    public void Battery_Lefts(Boolean charging, int percentage) {
        try {
            if (charging) {
                if (percentage <= 99) {
                    // Charging estimate: 1.5 minutes per missing percent
                    String charge_min = String.format(Locale.US, "%.0f", (100 - percentage) * 1.5);
                    // "%.0f" rounds half up before parsing: 95 percent gives 5 × 1.5 = 7.5,
                    // formatted as "8", and 60 percent gives 60.0, formatted as "60".
                    int minutes_left = Integer.parseInt(charge_min);
                    // An hour or more is split into zero-padded hours and minutes: 30 percent
                    // gives 105 minutes, shown as "01h 45m", and 60 percent gives "01h 00m".
                    if (minutes_left >= 60) {
                        String charge_hours = String.valueOf(minutes_left / 60);
                        int rest_min = minutes_left % 60;
                        String rest_min_str = String.valueOf(rest_min);
                        Custom_Save.battery_left = (charge_hours.length() == 1 ? "0" + charge_hours : charge_hours) + "h "
                                + (rest_min_str.length() == 1 ? "0" + rest_min_str : rest_min_str) + "m";
                    } else {
                        // Under an hour, 50 or fewer minutes get 10 added before display: 70
                        // percent gives 45, shown as "00h 55m", and 95 percent gives 8, shown as
                        // "00h 18m".
                        if (minutes_left <= 50) {
                            charge_min = String.valueOf(minutes_left + 10);
                        }
                        Custom_Save.battery_left = "00h " + (charge_min.length() == 1 ? "0" + charge_min : charge_min) + "m";
                    }
                }
            } else if (!charging) {
                // Discharging starts from a base in minutes by percentage band: ×14 above 20, ×6.6
                // for 16 to 20, ×7 for 11 to 15, ×3.8 for 6 to 10 and ×3 at 5 or less. Fixed
                // adjustments per device setting follow, each with its own amount for each band.
                double time_left_val = percentage;

                if (percentage <= 15 && percentage > 10) {
                    time_left_val = percentage * 7;
                } else if (percentage <= 20 && percentage > 15) {
                    time_left_val = 6.6 * percentage;
                } else if (percentage <= 10 && percentage > 5) {
                    time_left_val = percentage * 3.8;
                } else if (percentage <= 5) {
                    time_left_val = percentage * 3;
                } else {
                    time_left_val = percentage * 14;
                }

                // Auto brightness, reported as 1, adds time in every band: +90 above 20, +50 for
                // 11 to 20, +2.5 for 6 to 10 and +10 at 5 or less.
                if (Battery_Left_Utils.AutoBrightnessCheck(getContext()) == 1) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val += 2.5;
                    } else if (percentage <= 5) {
                        time_left_val += 10;
                    } else if (percentage <= 20 && percentage > 10) {
                        time_left_val += 50;
                    } else {
                        time_left_val += 90;
                    }
                }

                // Wi-Fi, Bluetooth, GPS, mobile data and normal ringer mode each subtract a band
                // amount; above 20 percent they take 50, 30, 107, 90 and 37 minutes.
                if (Battery_Left_Utils.WifiStatus(getContext())) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val -= 3.5;
                    } else if (percentage <= 5) {
                        time_left_val -= 0.5;
                    } else if (percentage <= 20 && percentage > 10) {
                        time_left_val -= 4;
                    } else {
                        time_left_val -= 50;
                    }


                }
                if (Battery_Left_Utils.BluetoothStatus()) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val -= 2.5;
                    } else if (percentage <= 5) {
                        time_left_val -= 0.5;
                    } else if (percentage <= 20 && percentage > 10) {
                        time_left_val -= 10;
                    } else {
                        time_left_val -= 30;
                    }

                }
                if (Battery_Left_Utils.GPSStatus(getContext()).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val -= 3.5;
                    } else if (percentage <= 5) {
                        time_left_val -= 0.5;
                    } else if (percentage <= 20 && percentage > 10) {
                        time_left_val -= 22;
                    } else {
                        time_left_val -= 107;
                    }

                }
                // Mobile data has no branch for 5 percent or less, so it subtracts nothing there.
                if (Battery_Left_Utils.isMobileDataEnable(getContext())) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val -= 2.5;
                    } else if (percentage > 5) {
                        if (percentage <= 20 && percentage > 10) {
                            time_left_val -= 32;
                        } else {
                            time_left_val -= 90;
                        }
                    }

                }

                // Airplane mode subtracts in the low bands but adds 150 minutes above 20 percent.
                if (Battery_Left_Utils.AirPlaneModeStatus(getContext())) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val -= 2.5;
                    } else if (percentage <= 5) {
                        time_left_val -= 0.5;
                    } else if (percentage <= 20 && percentage > 10) {
                        time_left_val -= 4;
                    } else {
                        time_left_val += 150;
                    }
                }

                if (Battery_Left_Utils.SoundModeStatus(getContext()).getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                    if (percentage <= 10 && percentage > 5) {
                        time_left_val -= 2;
                    } else if (percentage <= 5) {
                        time_left_val -= 0.5;
                    } else if (percentage <= 20 && percentage > 10) {
                        time_left_val -= 12;
                    } else {
                        time_left_val -= 37;
                    }
                }
                // timedrain and heavyapp are subtracted only at 20 percent or more, and twice
                // counter only from 10 to 19; Battery_Left_Utils supplies all three.
                if (percentage >= 20) {
                    time_left_val = time_left_val - Battery_Left_Utils.timedrain;
                    time_left_val = time_left_val - Battery_Left_Utils.heavyapp;
                }
                if(percentage >= 10 && percentage < 20){
                    time_left_val = time_left_val - 2 * Battery_Left_Utils.counter;
                }

                // Locale.US keeps a dot as the decimal separator whatever the device locale.
                // Example: 50 percent with none of the settings on and the Battery_Left_Utils
                // values at zero gives 700 minutes, and 700 / 60 is formatted as "11.67".
                String[] hourParts = Battery_Left_Utils.size(String.format(Locale.US, "%.2f", time_left_val / 60));
                String hoursText = null, minutesText = null;
                int minutes = 0;
                try {
                    // The first part is used as hours and the second, if there is one, as
                    // hundredths of an hour, turned into minutes: "11.67" gives 11h 40m. Without a
                    // second part, the minutes are shown as "00".
                    if (hourParts.length > 1) {
                        hoursText = hourParts[0];
                        minutes = (int) Math.round(Integer.parseInt(hourParts[1]) * 0.6);
                        minutesText = String.valueOf(minutes);
                    } else {
                        hoursText = hourParts[0];
                        minutesText = "00";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // If the try above failed, hoursText is still null and parseInt throws. The outer
                // catch logs that, and the previous estimate stays on screen.
                int hours = Integer.parseInt(hoursText);
                // Minutes of 60 or more would be carried into hours; minutes made from hundredths
                // stay below 60.
                if (minutes >= 60 && minutes != 0) {
                    try {
                        int remainingMin = 0;
                        int remainingHours = 0;
                        remainingMin = minutes % 60;
                        remainingHours = minutes / 60;
                        hours = hours + remainingHours;
                        String Remaining_Hours = String.valueOf(hours);
                        Log.e("RemainingHours", Remaining_Hours);
                        String Remaining_Min = String.valueOf(remainingMin);
                        if (Remaining_Hours.length() == 1) {
                            Remaining_Hours = "0" + Remaining_Hours;
                        }
                        if (Remaining_Min.length() == 1) {
                            Remaining_Min = "0" + Remaining_Min;
                        }
                        Log.e("RemainingMin", Remaining_Min);
                        Custom_Save.battery_left = Remaining_Hours + "h " + Remaining_Min + "m";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Both parts are zero-padded to two digits, so hours 5 and minutes 3 give "05h
                    // 03m"; longer values are kept as they are.
                    if (hoursText.length() == 1) {
                        hoursText = "0" + hoursText;
                    }
                    if (minutesText.length() == 1) {
                        minutesText = "0" + minutesText;
                    }
                    Custom_Save.battery_left = hoursText + "h " + minutesText + "m";

                }
            }

            // Reached in every case that didn't throw, including charging at 100 percent, where
            // the string is unchanged.
            time_left.setText(Custom_Save.battery_left);
            Main_Style.Main_Time_Left1(getContext(), time_left);
        } catch (Exception e) {
            Log.e("time left exception", String.valueOf(e));
        }
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume of LoginFragment");
        super.onResume();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current state
        // at once and the screen fills in without waiting for a change.
        getActivity().registerReceiver(batteryLevelReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause of loginFragment");
        super.onPause();
        // Must stay paired with the registration in onResume; unregistering a receiver that isn't
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(batteryLevelReceiver);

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
     * Opens the app's store listing through the market scheme. If starting that fails, the same
     * intent, with the new-task flag set, is retried with a web page address.
     */
    public void rateUs() {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);

        intent.setData(Uri
                .parse("market://details?id=com.example.sampleapp"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            intent.setData(Uri
                    .parse("https://play.google.com/store/apps/details?id=com.example.otherapp"));
            startActivity(intent);
        }

    }


    /**
     * Celsius to Fahrenheit: 0 gives 32, 100 gives 212, and 32.4 gives about 90.32.
     */
    public double c2f(double celsius) {
        return celsius * 9 / 5 + 32;
    }

}
