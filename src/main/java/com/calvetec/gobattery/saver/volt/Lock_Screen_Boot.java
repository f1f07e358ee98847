/*
 * Reacts to screen-off, screen-on and boot broadcasts by reading switches from Pref_DB. With
 * "smartswitch" on, screen-off and boot start LockScreenActivity as a new task kept out of history
 * and recents, and screen events update the shared wasScreenOn flag. With "smartswitch1" on,
 * screen-on kills background processes through Optimize_Kill using the lists in Custom_Save. The
 * count toast appears first only when "smartswitch" is off.
 */
package com.calvetec.gobattery.saver.volt;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calvetec.gobattery.saver.volt.Charge.LockScreenActivity;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Optimize.Optimize_Kill;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

import java.util.ArrayList;
import java.util.List;

public class Lock_Screen_Boot extends BroadcastReceiver{


    /**
     * Starts true. It is set false on screen-off and true on screen-on, both only when
     * "smartswitch" is on, and is left as is otherwise.
     */
    public static boolean wasScreenOn = true;


    /**
     * Passed unchanged to Optimize_Kill on screen-on; this receiver only reads it.
     */
    public static ActivityManager manager ;
    /**
     * These copy the references Custom_Save held when this class was loaded. A later reassignment
     * of the Custom_Save fields is not seen here, so the kill reads the Custom_Save fields.
     */
    public static List<ProcessManager.Process> pmanager = Custom_Save.pmanager;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess = Custom_Save.runningprocess;

    /**
     * Passed unchanged to Optimize_Kill; this receiver never changes it from -1.
     */
    public static int killoptimizeCount = -1;


    @Override
    public void  onReceive(final Context context, final Intent intent) {



            // A new Pref_DB on each broadcast, so a changed switch applies from the next event.
            final Pref_DB db = new Pref_DB(context);
            boolean smartChargingOn = db.getBoolean("smartswitch");
            boolean autoClearOn = db.getBoolean("smartswitch1");
            db.getBoolean("smartswitch2");

            // getAction() picks the branch; an action matching none of the three does nothing.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                if (smartChargingOn) {
                    wasScreenOn = false;

                    Intent lockIntent = new Intent(context, LockScreenActivity.class);
                    // NEW_TASK is needed to start an activity from a receiver's context, which is
                    // not an activity. NO_HISTORY drops the lock screen from the back stack once
                    // the user leaves it, and EXCLUDE_FROM_RECENTS keeps it out of the recent-apps
                    // list.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(lockIntent);

                }


            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {

                if (smartChargingOn) {
                    wasScreenOn = true;

                    Intent lockIntent = new Intent(context, LockScreenActivity.class);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);


                } else if (autoClearOn) {

                    // Told only when the kill below runs. Counts the pmanager list when it has
                    // entries, else the runningprocess list.
                    int processCount = 0;
                    if (Custom_Save.pmanager.size() != 0) {
                        processCount = Custom_Save.pmanager.size();
                    } else {
                        processCount = Custom_Save.runningprocess.size();
                    }
                    // For example, an empty pmanager and 9 running processes show "9 Background
                    // process cleared", counted before the kill call.
                    Toast.makeText(context, processCount + " " + "Background process cleared", Toast.LENGTH_SHORT).show();
                }

                // Runs on every screen-on with "smartswitch1" on, even when "smartswitch" is also
                // on and the toast was skipped; with both on, there is no toast but the kill still
                // runs.
                if (autoClearOn) {

                    Optimize_Kill.optimizeKillProcess(context, manager,
                            Custom_Save.pmanager, Custom_Save.runningprocess, killoptimizeCount);
                }


            } else if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {



                // At boot only the lock screen may start; neither wasScreenOn nor the kill is
                // touched here.
                if (smartChargingOn) {

                    Intent lockIntent = new Intent(context, LockScreenActivity.class);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(lockIntent);
                }


            }

    }


}
