/*
 * Runs as a started service: onCreate creates the notification channel where the platform has
 * channels and registers a battery-change receiver. Each broadcast the receiver gets becomes a
 * percentage and rebuilds one ongoing notification under a fixed id. The text reads the time-left
 * strings in Custom_Save at each rebuild, so it changes only when a broadcast arrives. onDestroy
 * unregisters the receiver and cancels the notification.
 */
package com.calvetec.gobattery.saver.volt;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

/**
 * Keeps an ongoing notification with the battery level and the time left, refreshed on every
 * battery broadcast, for as long as it runs.
 */
public class NotificationService extends Service {
    /**
     * Reusing this id makes each notify call replace the previous notification instead of adding a
     * second one.
     */
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "battery";
    private BroadcastReceiver batteryReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist from Android 8.0 on and the builder's channel id must name
        // one there; older versions ignore the id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Battery", NotificationManager.IMPORTANCE_LOW));
        }
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Missing extras give -1; otherwise, for example, level 45 of scale 200 gives 4500
                // / 200 = 22, because integer division drops the fraction.
                int percent = (level >= 0 && scale > 0) ? (level * 100) / scale : -1;
                showLevel(percent);
            }
        };
        // The battery broadcast is sticky, so the notification shows the current level at once.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /**
     * The title and time left come from the home screen's estimate.
     */
    private void showLevel(int percent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.charge_icon)
                .setContentTitle("Battery " + percent + "%")
                .setContentText(Custom_Save.noti_bat_left_title + " " + Custom_Save.noti_bat_left_time)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after its process is killed; onCreate then
        // registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding returns null.
        return null;
    }
}
