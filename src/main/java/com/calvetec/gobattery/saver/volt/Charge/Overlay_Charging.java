package com.calvetec.gobattery.saver.volt.Charge;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.calvetec.gobattery.saver.volt.Lock_Screen_Boot;

/**
 * Runs while Smart Charging ("smartswitch") is on. Screen off and on only reach receivers
 * registered in code, so this service keeps a Lock_Screen_Boot registered for them.
 */
public class Overlay_Charging extends Service {
    private Lock_Screen_Boot screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        screenReceiver = new Lock_Screen_Boot();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
