/*
 * Asks the system to kill the background processes of a list of apps, taking each package name as
 * the part of a process name before any colon. On API level 19 it walks the running-process list,
 * and on every other level it walks the ProcessManager list. The ActivityManager it uses is the
 * one it fetches from the given context.
 */
package com.calvetec.gobattery.saver.volt.Optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

import java.util.ArrayList;
import java.util.List;

public class Optimize_Kill {
    public static void optimizeKillProcess(Context context, ActivityManager manager, List<ProcessManager.Process> allProcesses, ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess, int count) {
        ActivityManager manager1 = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT != 19) {
            for (int i = 0; i < allProcesses.size(); i++) {
                // split(":")[0] turns a name such as pkg.app:remote into pkg.app; a name with no
                // colon comes back whole.
                manager1.killBackgroundProcesses(allProcesses.get(i).getPackageName().split(":")[0]);
                int dd = allProcesses.size();
            }
        } else {

            for (int i = 0; i < runningprocess.size(); i++) {
                manager1.killBackgroundProcesses(runningprocess.get(i).processName.split(":")[0]);
                int dd = allProcesses.size();
                Log.e("kill process",runningprocess.get(i).processName.split(":")[0]);
            }

        }
    }
}
