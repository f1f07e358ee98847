package com.calvetec.gobattery.saver.volt.Helper;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * The device states the time-left estimates adjust for.
 */
public class Battery_Left_Utils {
    /**
     * Minutes taken off the estimate for drain and heavy apps, and a counter of them. Nothing sets
     * them yet, so they stay 0.
     */
    public static int timedrain = 0;
    public static int heavyapp = 0;
    public static int counter = 0;

    /**
     * The SCREEN_BRIGHTNESS_MODE setting: 1 is automatic, 0 manual.
     */
    public static int AutoBrightnessCheck(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
    }

    public static boolean WifiStatus(Context context) {
        return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    /**
     * Whether Bluetooth is on; false on a device without it.
     */
    public static boolean BluetoothStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static LocationManager GPSStatus(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isMobileDataEnable(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1;
    }

    public static boolean AirPlaneModeStatus(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static AudioManager SoundModeStatus(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Splits hours such as "11.67" at the dot into {"11", "67"}.
     */
    public static String[] size(String value) {
        return value.split("\\.");
    }
}
