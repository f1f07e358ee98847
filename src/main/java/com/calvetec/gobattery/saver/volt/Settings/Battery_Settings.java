/*
 * A settings screen with four switches whose states are stored as booleans through Pref_DB and
 * restored each time it opens. onCreate attaches a banner and registers this activity as the
 * listener for every switch. It then reads back the saved values and sets each switch.
 * onCheckedChanged writes the new state. For the power and smart-charging switches it also starts
 * or stops NotificationService, Overlay_Charging and Lock_Screen_Service. One row opens the about
 * screen. The class also holds SimpleSpanBuilder, which joins text pieces and attaches styling
 * spans to chosen pieces.
 */
package com.calvetec.gobattery.saver.volt.Settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.calvetec.gobattery.saver.volt.AboutUSActivity;
import com.calvetec.gobattery.saver.volt.Charge.Overlay_Charging;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Lock_Screen_Service;
import com.calvetec.gobattery.saver.volt.NotificationService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.List;

public class Battery_Settings extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {


    /**
     * Each switch maps to a stored key: power to "setting_switch", reminder to "setting_switch1",
     * smart to "smartswitch" and tempUnit to "setting_switch3".
     */
    SwitchCompat power, reminder, smart, tempUnit;
    private ImageView back;
    Toolbar toolbar;
    RelativeLayout noti_lay9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery__settings);

        // Uses the fb_banner1 placement. A load error is only logged and leaves the container
        // empty.
        AdView adView = new AdView(this,getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("banner",""+adError.getErrorMessage());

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



        power = (SwitchCompat) findViewById(R.id.setting_switch);
        reminder = (SwitchCompat) findViewById(R.id.setting_switch1);
        smart = (SwitchCompat) findViewById(R.id.setting_switch2);
        tempUnit = (SwitchCompat) findViewById(R.id.setting_switch3);
        back = (ImageView) findViewById(R.id.back);
        noti_lay9=(RelativeLayout) findViewById(R.id.noti_lay9);
        // This activity's onClick handles the row that opens the about screen.
        noti_lay9.setOnClickListener(this);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Listeners are set before the saved states are restored below. Restoring a state that
        // differs from a switch's current one therefore calls onCheckedChanged, which writes the
        // same value back and starts or stops the linked service. For example, opening the screen
        // with power saved as on starts NotificationService again.
        power.setOnCheckedChangeListener(this);
        reminder.setOnCheckedChangeListener(this);
        smart.setOnCheckedChangeListener(this);
        tempUnit.setOnCheckedChangeListener(this);

        Pref_DB pref_db = new Pref_DB(Battery_Settings.this);
        boolean powerSaved = pref_db.getBoolean("setting_switch");
        if (powerSaved) {
            power.setChecked(true);
        } else {
            power.setChecked(false);
        }
        boolean reminderSaved = pref_db.getBoolean("setting_switch1");
        if (reminderSaved) {
            reminder.setChecked(true);
        } else {
            reminder.setChecked(false);
        }
        // The smart switch is stored under "smartswitch", not under its view id, so anything
        // reading this setting must use that key.
        boolean smartChargingSaved = pref_db.getBoolean("smartswitch");
        if (smartChargingSaved) {
            smart.setChecked(true);
        } else {
            smart.setChecked(false);
        }
        boolean tempUnitSaved = pref_db.getBoolean("setting_switch3");
        if (tempUnitSaved) {
            tempUnit.setChecked(true);
        } else {
            tempUnit.setChecked(false);
        }

    }


    /**
     * A new Pref_DB is made on every call. The view id picks the key to write: true when checked,
     * false when unchecked. Only the power and smart switches also control services.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pref_DB pref_db = new Pref_DB(this);
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.setting_switch:
                    pref_db.putBoolean("setting_switch", true);
                    // Ties NotificationService to the power switch. Calling startService on a
                    // service that is already running only delivers another start command.
                    startService(new Intent(this, NotificationService.class));
                    break;
                case R.id.setting_switch1:
                    pref_db.putBoolean("setting_switch1", true);

                    break;
                case R.id.setting_switch2:
                    // The value is read back right after it is written. When it reads true, the
                    // overlay charging service is started and the lock screen service stopped, so
                    // this path never leaves both running.
                    pref_db.putBoolean("smartswitch", true);
                    boolean smartChargingOn = pref_db.getBoolean("smartswitch");
                    // This screen only reads "smartswitch1" and never writes it.
                    boolean autoClearOn = pref_db.getBoolean("smartswitch1");
                    if (smartChargingOn) {
                        startService(new Intent(Battery_Settings.this, Overlay_Charging.class));
                        stopService(new Intent(Battery_Settings.this, Lock_Screen_Service.class));
                    }
                    break;
                case R.id.setting_switch3:
                    pref_db.putBoolean("setting_switch3", true);
                    break;
            }

        } else {
            switch (buttonView.getId()) {
                case R.id.setting_switch:
                    pref_db.putBoolean("setting_switch", false);
                    stopService(new Intent(this, NotificationService.class));
                    break;

                case R.id.setting_switch1:
                    pref_db.putBoolean("setting_switch1", false);
                     break;
                case R.id.setting_switch2:
                    pref_db.putBoolean("smartswitch", false);
                    boolean smartChargingOn = pref_db.getBoolean("smartswitch");
                    // With smart charging off, "smartswitch1" picks what runs instead. If it is
                    // true, the lock screen service is started and the overlay stopped; otherwise
                    // both are stopped. Example: smartswitch false and smartswitch1 true leaves
                    // Lock_Screen_Service running alone.
                    boolean autoClearOn = pref_db.getBoolean("smartswitch1");
                    if (smartChargingOn) {

                    } else {
                        if (autoClearOn) {
                            startService(new Intent(Battery_Settings.this, Lock_Screen_Service.class));
                            stopService(new Intent(Battery_Settings.this, Overlay_Charging.class));
                        } else {
                            stopService(new Intent(Battery_Settings.this, Lock_Screen_Service.class));
                            stopService(new Intent(Battery_Settings.this, Overlay_Charging.class));
                        }
                    }
                    break;
                    case R.id.setting_switch3:
                    pref_db.putBoolean("setting_switch3", false);
                    break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.noti_lay9:
                // finish() removes this screen, so leaving the about screen does not return here.
                Intent intent = new Intent(this,AboutUSActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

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


    /**
     * Collects plain text in a StringBuilder and records where each piece that has spans starts.
     * build then creates the styled text in one pass. As an inner class, each instance needs an
     * enclosing Battery_Settings.
     */
    public class SimpleSpanBuilder {

        private List<SpanSection> spanSections;
        private StringBuilder stringBuilder;

        public SimpleSpanBuilder() {
            spanSections = new ArrayList<>();
            stringBuilder = new StringBuilder();
        }

        /**
         * Append new plain text, with the given spans attached to it
         *
         * @return Current SpanBuilder
         */
        public SimpleSpanBuilder append(String plainText, ParcelableSpan... spans) {
            // The start offset is the text length before this append, so each section covers
            // exactly its own characters. Example: append("Temp: ") then append("32", bold)
            // records the second piece at start 6, and build sets bold over offsets 6 to 8.
            int start = stringBuilder.length();
            // Text passed without spans is still appended but gets no section, so it stays
            // unstyled.
            if (spans != null && spans.length > 0) {
                spanSections.add(new SpanSection(plainText, start, spans));
            }
            stringBuilder.append(plainText);
            return this;
        }

        /**
         * Applies the all appended spans to given plain text
         *
         * @return Spannable that can direcetly applied to text view
         */
        public SpannableStringBuilder build() {
            // Spans are applied only here, onto a new builder made from the collected text, so
            // each call to build returns a separate result.
            SpannableStringBuilder result = new SpannableStringBuilder(stringBuilder.toString());
            for (SpanSection spanSection : spanSections) {
                spanSection.apply(result);
            }
            return result;
        }

        /**
         * String representation without the spannable styles
         */
        @Override
        public String toString() {
            return stringBuilder.toString();
        }

        private class SpanSection {

            private final ParcelableSpan[] spans;
            private final String text;
            private final int startIndex;

            public SpanSection(String text, int startIndex, ParcelableSpan... spans) {
                this.spans = spans;
                this.text = text;
                this.startIndex = startIndex;
            }

            public void apply(SpannableStringBuilder spannableStringBuilder) {
                if (spannableStringBuilder != null) {
                    for (ParcelableSpan span : spans) {
                        // SPAN_INCLUSIVE_EXCLUSIVE makes text later inserted at the section's
                        // start take the style, while text inserted at its end does not.
                        spannableStringBuilder.setSpan(span, startIndex, startIndex + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }

        }

    }

}
