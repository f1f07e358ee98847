/*
 * Shows the Smart feature menu and, for its first two entries, sends the user through the system
 * screen each one needs before opening it. onCreate builds the five menu entries, shows them
 * through SmartAdaptor and loads a banner ad. It also sends the "list" command so a running
 * Notification_Service appends the packages of current notifications to Custom_Save.noti_app_list.
 * A tap on the first entry opens Smart_Advanced_Saving once MyAccessibilityService is enabled, or
 * the accessibility settings first. A tap on the second opens Smart_Notification_Saving once this
 * app is an enabled notification listener, otherwise the listener settings.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.calvetec.gobattery.saver.volt.MyAccessibilityService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class SmartActivity extends AppCompatActivity {


    Activity activity;


    NotificationReceiver nReceiver;
    Notification_Service ns;
    IntentFilter filter;
    ArrayList<smartModel> data;
    RecyclerView smart_rv;
    SmartAdaptor adapter;
    ImageView backButton;

    CheckNoti_ListenerPerm noti_perm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // data must be filled before SmartAdaptor is built from it below.
        initializeData();
        setContentView(R.layout.activity_smart);


        // The banner placement id comes from a string resource; load errors are only logged.
        AdView adView = new AdView(this, getString(R.string.fb_banner5), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Log.d("banner", "" + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();


        smart_rv = (RecyclerView) findViewById(R.id.smart_rv);
        backButton = (ImageView) findViewById(R.id.back);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SmartActivity.this.setTitle("Smart");

        smart_rv.setLayoutManager(new LinearLayoutManager(this));
        smart_rv.setHasFixedSize(true);
        adapter = new SmartAdaptor(this, data);
        smart_rv.setAdapter(adapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Request code 10 is matched in onRequestPermissionsResult, which only shows a toast
            // when the permission is granted.
            if (ContextCompat.checkSelfPermission(SmartActivity.this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SmartActivity.this, new String[]{Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS}, 10);
            } else {
                Toast.makeText(getApplicationContext(), "Already Granted", Toast.LENGTH_SHORT).show();
            }
        }
        nReceiver = new NotificationReceiver();

        // setPackage keeps the broadcast inside this app. If Notification_Service is not running,
        // its receiver is not registered and nothing is appended.
        Intent intent = new Intent("com.bestsoft32.battery_saver.broad");
        intent.setPackage(getPackageName());
        intent.putExtra("command", "list");
        sendBroadcast(intent);

        smart_rv.addOnItemTouchListener(new SmartAdaptor.RecyclerTouchListener(this, smart_rv, new SmartAdaptor.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Positions follow the order in initializeData: 0 is Advanced Saving and 1 is
                // Notification Saving. Taps on the other entries do nothing here.
                if (position == 0) {

                    if (!MyAccessibilityService.isEnabled) {
                        Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        // The return is handled in onActivityResult, which checks the
                        // accessibility flag again.
                        startActivityForResult(accessibilityIntent, Smart_Advanced_Saving.AS_PERMISSION_REQ_CODE);
                    } else {
                        startActivity(new Intent(SmartActivity.this, Smart_Advanced_Saving.class));
                    }

                } else if (position == 1) {


                    // This secure setting holds the enabled listener components as one string, so
                    // a substring check on the package name decides whether this app is among
                    // them.
                    String enabledListeners = Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
                    if (enabledListeners != null && enabledListeners.contains(getPackageName())) {
                        startActivity(new Intent(SmartActivity.this, Smart_Notification_Saving.class));
                    } else {

                        startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    }
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the action Notification_Service sends for each posted notification; the
            // extra holds the posting package's name.
            if (intent.getAction().equalsIgnoreCase("com.bestsoft32.battery_saver")) {
                String postedPackage = intent.getExtras().getString("Notification Code");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        filter = new IntentFilter();
        filter.addAction("com.bestsoft32.battery_saver");
        registerReceiver(nReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the accessibility settings: Advanced Saving opens once the service is on.
        if (requestCode == Smart_Advanced_Saving.AS_PERMISSION_REQ_CODE && MyAccessibilityService.isEnabled) {
            startActivity(new Intent(SmartActivity.this, Smart_Advanced_Saving.class));
        }
    }

    private void initializeData() {

        data = new ArrayList<>();

        // The last constructor argument is 1 for the first two entries and 2 for the rest. The
        // click handler relies on Advanced Saving and Notification Saving staying at indexes 0 and
        // 1.
        data.add(new smartModel("Advanced Saving", "Stop stealthy power\nconsumption.", R.drawable.ic_deep_advance_mode_smart, null, 1));
        data.add(new smartModel("Notification Saving", "Stop stealthy power\nnotifications.", R.drawable.ic_notification_advance_mode_smart, null, 1));

        data.add(new smartModel("Smart Charging", "Display the current charging status,\nand sponsor's content", R.drawable.charge_icon, null, 2));
        data.add(new smartModel("Screen Lock Auto-Clear", "Auto clear app when screen \nis locked.", R.drawable.charge_icon, null, 2));
        data.add(new smartModel("Auto Clear Apps", "Clearing background app can \nsave power", R.drawable.charge_icon, null, 2));


    }

    public void overlayperm(){

        // Settings.canDrawOverlays exists only from API 23, hence the version check. The
        // permission lets OverlayShowingService add its full-screen window; the request code comes
        // from Smart_Advanced_Saving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlayIntent, Smart_Advanced_Saving.OVERLAY_PERMISSION_REQ_CODE);
        }
    }

}
