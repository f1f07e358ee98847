package com.calvetec.gobattery.saver.volt;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while Screen Lock Auto-Clear ("smartswitch1") is on and Smart Charging is off, keeping a
 * Lock_Screen_Receiver registered for the unlock (USER_PRESENT) broadcast.
 */
public class Lock_Screen_Service extends Service {
    private Lock_Screen_Receiver unlockReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        unlockReceiver = new Lock_Screen_Receiver();
        registerReceiver(unlockReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(unlockReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
