/*
 * Shows a fixed list of battery facts in a vertical list under a banner ad. onCreate builds the
 * rows with initializeData, inflates the layout, attaches and loads the banner, then wires the
 * list to a Battery_Detail_Adaptor over that same list. The back icon closes the screen. The row
 * values are fixed strings in code, not readings from the device.
 */
package com.calvetec.gobattery.saver.volt.Settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.SimpleDividerItemDecoration;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class BatteryDetails extends AppCompatActivity {


    /**
     * Rows for the list. initializeData fills it, and it is handed by reference to the adapter.
     */
    ArrayList<smartModel> data;
    RecyclerView battery_detail_rv;
    Battery_Detail_Adaptor adapter;
    ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the adapter is built below. Otherwise the adapter would receive a null
        // list and getItemCount would fail on the first layout.
        initializeData();
        setContentView(R.layout.activity_battery_details);


        // The placement id comes from a string resource. The view is created in code because the
        // layout only holds an empty container for it.
        AdView adView = new AdView(BatteryDetails.this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Only load errors do anything, and they are just logged under the "banner" tag. The other
        // callbacks are empty, so a failed ad leaves the container empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("banner", "" + adError.getErrorMessage());

                // Ad error callback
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


        battery_detail_rv = (RecyclerView) findViewById(R.id.battery_detail_rv);
        backButton = (ImageView) findViewById(R.id.back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        battery_detail_rv.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes will not resize the list view itself. The row
        // count never changes after onCreate.
        battery_detail_rv.setHasFixedSize(true);


        adapter = new Battery_Detail_Adaptor(BatteryDetails.this, data);
        battery_detail_rv.addItemDecoration(new SimpleDividerItemDecoration(getApplicationContext()));
        battery_detail_rv.setItemAnimator(new DefaultItemAnimator());
        battery_detail_rv.setAdapter(adapter);
        // Taps and long presses are detected and passed here with their position, but both
        // callbacks are empty, so rows react to no gesture.
        battery_detail_rv.addOnItemTouchListener(new Battery_Detail_Adaptor.RecyclerTouchListener(getApplicationContext(), battery_detail_rv, new Battery_Detail_Adaptor.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Builds the ten rows in display order. Each row has a title, a display string, an icon
     * resource, a null field and an int (1 for the first two rows, 2 for the rest). The adapter
     * shows only the title, value and icon.
     */
    private void initializeData() {
        data = new ArrayList<>();
        data.add(new smartModel("Temperature", "32.4C", R.drawable.ic_battery_detail_temperature, null, 1));
        data.add(new smartModel("Voltage", "4.319 V", R.drawable.ic_battery_detail_voltage, null, 1));
        data.add(new smartModel("Capacity", "3000 mAh", R.drawable.battery_detail_icon_3, null, 2));
        data.add(new smartModel("Max Capacity", "3000 mAh", R.drawable.battery_detail_icon_4, null, 2));
        data.add(new smartModel("Technology", "Li-on", R.drawable.ic_battery_detail_technology, null, 2));
        data.add(new smartModel("Call Time", "14h 28m", R.drawable.battery_detail_call, null, 2));
        data.add(new smartModel("Internet Browsing", "15h 46m", R.drawable.battery_detail_scene_net, null, 2));
        data.add(new smartModel("Music Playback", "100h 32m", R.drawable.battery_detail_scene_music, null, 2));
        data.add(new smartModel("Video Playback", "15h 58m", R.drawable.battery_detail_scene_video, null, 2));
        data.add(new smartModel("Airplane Mode", "374h 1m", R.drawable.battery_detail_scene_standby, null, 2));
    }


    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
