/*
 * A started service that, on each start request, calls Optimize_Kill.optimizeKillProcess once on a
 * new thread. The call receives the Custom_Save state and the list from
 * ProcessManager.getRunningApps.
 */
package com.calvetec.gobattery.saver.volt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Optimize.Optimize_Kill;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

/**
 * Auto Clear Apps ("smartswitch2"): each start clears the background processes once, on a worker
 * thread.
 */
public class Background_close_auto extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so the work is moved to its own thread; each
        // start spawns a separate thread, so closely spaced starts can overlap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Optimize_Kill.optimizeKillProcess(Background_close_auto.this, Custom_Save.manager,
                        ProcessManager.getRunningApps(), Custom_Save.runningprocess, -1);
            }
        }).start();
        // START_STICKY asks the system to recreate the service if it is killed; onStartCommand
        // then runs again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is only used through start
        // requests.
        return null;
    }
}
