/*
 * Handles the unlock broadcast, ACTION_USER_PRESENT. When "smartswitch1" in Pref_DB is on, it
 * toasts a background-process count and then kills processes through Optimize_Kill with the lists
 * held in Custom_Save. Any other action, or the switch off, does nothing beyond reading the
 * switches.
 */
package com.calvetec.gobattery.saver.volt;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Optimize.Optimize_Kill;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

import java.util.ArrayList;
import java.util.List;

public class Lock_Screen_Receiver extends BroadcastReceiver{



    /**
     * Handed unchanged to Optimize_Kill; this receiver only reads it.
     */
    public static ActivityManager manager ;
    /**
     * Copies of the Custom_Save references taken when this class loads. Later reassignments there
     * are not seen, so the kill reads the Custom_Save fields.
     */
    public static List<ProcessManager.Process> pmanager = Custom_Save.pmanager;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess = Custom_Save.runningprocess;

    /**
     * Passed to Optimize_Kill as is and never changed here from -1.
     */
    public static int killoptimizeCount = -1;


    @Override
    public void  onReceive(final Context context, final Intent intent) {


            final Pref_DB db = new Pref_DB(context);
            db.getBoolean("Smart_Switch");
            boolean autoClearOn = db.getBoolean("smartswitch1");
            db.getBoolean("smartswitch2");

          // Only the unlock action is handled; every other action falls through with no effect.
          if  (intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
              Log.i("Check", "Action user present");


              if (autoClearOn) {

                  // Uses pmanager's size when it has entries, else runningprocess's. For example,
                  // 0 and 12 give "12 Background process cleared", shown before the kill runs.
                  int processCount = 0;
                  if (Custom_Save.pmanager.size() != 0) {
                      processCount = Custom_Save.pmanager.size();
                  } else {
                      processCount = Custom_Save.runningprocess.size();
                  }
                  Toast.makeText(context, processCount + " " + "Background process cleared", Toast.LENGTH_SHORT).show();


                  // Reads the Custom_Save fields directly, so the kill sees their current lists
                  // rather than the copies taken at class load.
                  Optimize_Kill.optimizeKillProcess(context, manager,
                          Custom_Save.pmanager, Custom_Save.runningprocess, killoptimizeCount);

              }

          }

    }
}
