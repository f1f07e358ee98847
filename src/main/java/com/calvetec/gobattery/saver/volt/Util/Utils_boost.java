/*
 * Static helpers for a memory booster that share state through public static fields: the running
 * processes (pmanager from ProcessManager or runningprocess from ActivityManager), their labels,
 * per-package memory figures and the whitelist. Call order matters: getProcess fills pmanager on a
 * background thread and only then calls getAppName, kitkat_runningprocess fills runningprocess and
 * then calls getAppName, getProcessSize needs packages and pmanager already set, and boostmobile
 * reads whichever list getVersion selects. free_RAM and RAM_Capacity feed ramUsagePercentage.
 * formatShortFileSize turns a byte count into a short display string.
 */
package com.calvetec.gobattery.saver.volt.Util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Utils_boost {
    /**
     * Null until getProcess's onPostExecute stores the result.
     */
    public static List<ProcessManager.Process> pmanager;
    /**
     * One label per process, at the same index as in the list getAppName read.
     */
    public static ArrayList<String> applicationName;
    public static ArrayList<String> appMemoryUsage;
    public static ArrayList<String> whitelistapps;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess;
    public static List<PackageInfo> packages;
    /**
     * Starts false, and getAppName then reads pmanager; true makes it read runningprocess.
     */
    public static boolean versionkitKAT = false;
    public static String size;
    /**
     * Holds the last value that free_RAM read.
     */
    public static long freemem;

    public static ActivityManager manager;

    /**
     * Divides by 1024 each time the value is over 900, up to petabytes; for example, 1500000
     * becomes 1464.84 KB, then 1.43 MB, giving "1.43". Values under 10 get two decimals, under 100
     * one, and larger ones none, in the default locale. A null context returns "".
     */
    public static String formatShortFileSize(Context context, long number) {
        if (context == null) {
            return "";
        }

        float result = number;
        int suffix = R.string.byte_short;
        if (result > 900) {
            suffix = R.string.kilo_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.mega_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.giga_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.tera_byte_short;
            result = result / 1024;
        }
        if (result > 900) {
            suffix = R.string.peta_byte_short;
            result = result / 1024;
        }
        String value;
        if (result < 1) {
            value = String.format("%.2f", result);
        } else if (result < 10) {
            value = String.format("%.2f", result);
        } else if (result < 100) {
            value = String.format("%.1f", result);
        } else {
            value = String.format("%.0f", result);
        }
        return context.getResources().getString(R.string.clean_file_size_suffix, value, context.getString(suffix));
    }


    /**
     * True on Jelly Bean (API 16) and older.
     */
    public static boolean getVersion() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * For each process, looks up the application label of the process's package, or uses
     * "(unknown)" when the package is not found, so applicationName ends up with exactly
     * processCount entries in list order.
     */
    public static void getAppName(Context context) {
        applicationName = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        int processCount = 0;
        if (applicationName.size() > 0)
            applicationName.clear();
        if (!versionkitKAT)
        {
            processCount = pmanager.size();

        }else{
            processCount = runningprocess.size();
        }
        for (int i = 0; i < processCount; i++) {
            ApplicationInfo appInfo = null;
            try {
                if (!versionkitKAT)
                    appInfo = pm.getApplicationInfo(pmanager.get(i).getPackageName().split(":")[0], 0);
                else
                    appInfo = pm.getApplicationInfo(runningprocess.get(i).processName.split(":")[0], 0);
            } catch (final PackageManager.NameNotFoundException e) {
                appInfo = null;
            }
            applicationName.add((String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "(unknown)"));
        }
        Log.e("TAG", Integer.toString(processCount) + "  " + Integer.toString(applicationName.size()));
    }

    public static void kitkat_runningprocess(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        runningprocess = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses())
            runningprocess.add(process);
        getAppName(context);
    }

    /**
     * Returns at once: applicationName is only rebuilt later on the main thread, so callers cannot
     * read pmanager straight after this call.
     */
    public static void getProcess(Context context) {
        new AsyncTask<Void, Void, List<ProcessManager.Process>>() {
            protected List<ProcessManager.Process> doInBackground(Void... params) {
                return ProcessManager.getRunningApps();
            }

            // The parameter shadows the static field, which is why the assignment names
            // Utils_boost.pmanager.
            protected void onPostExecute(List<ProcessManager.Process> pmanager) {
                Utils_boost.pmanager = pmanager;
                getAppName(context);
            }
        }.execute();
    }

    public static int ramUsagePercentage(Context context) {
        // The double cast avoids integer division. With 1.5 GB free of 4 GB, 1.5/4*100 = 37.5 and
        // 100-37.5 = 62.5, which the int cast truncates to 62.
        return (int) (100 - ((double) free_RAM(context) / RAM_Capacity(context) * 100));
    }

    /**
     * Returns null both for an unknown package and for one that requests no permissions, so
     * callers must check for null.
     */
    public static List<String> getAppPermissionsList(Context context, String appPackage) {

        String[] permissions = null;

        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo packageInfo = pm.getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);
            permissions = packageInfo.requestedPermissions;    // Retrieve all app permissions
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If app has permission(s)
        if (permissions != null) {
            return Arrays.asList(permissions);
        }
        // If app hasn't any permission(s).
        else {
            return null;
        }
    }

    /**
     * Adds one entry per MemoryInfo on each of packages.size() passes, for the pid of the
     * package's process in pmanager (0 when it has none). PSS in kilobytes becomes megabytes with
     * two decimals, so 52345 becomes 51.12.
     */
    public static void getProcessSize(Context context) {
        appMemoryUsage = new ArrayList<>();
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int[] pids = new int[1];
        for (int i = 0; i < packages.size(); i++) {
            pids[0] = 0;
            // When several processes share a package, the last match in pmanager supplies the pid.
            for (ProcessManager.Process process : pmanager) {
                if (process.getPackageName().split(":")[0].equals(packages.get(i).packageName)) {
                    pids[0] = process.pid;
                }
            }
            Debug.MemoryInfo[] memoryInfos = manager.getProcessMemoryInfo(pids);
            for (Debug.MemoryInfo memoryInfo : memoryInfos) {
                appMemoryUsage.add(Double.toString(Math.round((double) memoryInfo.getTotalPss() / 1024 * 100) / 100.0));
            }
        }
    }

    /**
     * Opens the system's details page for the given package.
     */
    public static void openSettings(Context context, String packageName) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    /**
     * Reports available memory in bytes and also caches it in freemem.
     */
    public static long free_RAM(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memInfo);
        freemem = memInfo.availMem;
        return freemem;
    }

    /**
     * Reports total memory in bytes.
     */
    public static long RAM_Capacity(Context context) {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    /**
     * Replaces whitelistapps with the list stored under the key "whitelist".
     */
    public static void getwhitelistApps(Context context) {
        whitelistapps = new Pref_DB(context).getListString("whitelist");
    }

    /**
     * The branch comes from getVersion(): above Jelly Bean it walks pmanager and skips whitelisted
     * packages; otherwise it walks runningprocess and applies no whitelist check.
     */
    public static void boostmobile(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ArrayList<String> whitelist = new Pref_DB(context).getListString("whitelist");
        if (!getVersion()) {
            for (int i = 0; i < pmanager.size(); i++)
                if (!whitelist.contains(pmanager.get(i).getPackageName().split(":")[0])) {
                    manager.killBackgroundProcesses(pmanager.get(i).getPackageName().split(":")[0]);
                }
        } else {
            for (int i = 0; i < runningprocess.size(); i++) {
                manager.killBackgroundProcesses(runningprocess.get(i).processName.split(":")[0]);
            }
        }
    }
}
