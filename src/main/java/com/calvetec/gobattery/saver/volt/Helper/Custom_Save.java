/*
 * Gathers running processes and installed packages into app-wide static state that other screens
 * read. getProcess resets the process lists, then on a pool thread fills runningprocess from
 * ActivityManager and fetches ProcessManager's running apps. Back on the main thread it keeps
 * every process but this app's own in pmanager, starts the CPU scan, loads icons through
 * getAppIcons and builds process_icon_arraylist. getPackages and getRunningApp read PackageManager
 * and append to the shared installed, system and monitor lists. Every field is a public static, so
 * readers see whatever the last call left behind.
 */
package com.calvetec.gobattery.saver.volt.Helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.calvetec.gobattery.saver.volt.Cooler.Cpu_Throwing;
import com.calvetec.gobattery.saver.volt.Model.appinfo;
import com.calvetec.gobattery.saver.volt.Model.coolerModel;
import com.calvetec.gobattery.saver.volt.Model.maingridModel;
import com.calvetec.gobattery.saver.volt.Model.monitorModel;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Custom_Save {
    public static String cooler_temp="";
    public static int cooler_counter=0;
    public static String chargepercentage="";
    public static String chargeplugged="";
    public static String battery_left="";
    public static int chargelev=-1;
    public static final ArrayList<coolerModel> Cooler_filter_app = new ArrayList<coolerModel>();
    public static ArrayList<coolerModel> coolerCheckedData = new ArrayList<>();
    public static ArrayList<smartModel> smartCheckedData = new ArrayList<>();
    /**
     * Null until getAppIcons first runs; entry i is the icon for entry i of pmanager or
     * runningprocess, depending on the platform level.
     */
    public static ArrayList<Drawable> appIcons;
    /**
     * Filled only in getProcess's onPostExecute, from ProcessManager's list minus this app's own
     * pid.
     */
    public static List<ProcessManager.Process> pmanager = new ArrayList<>();
    /**
     * Refilled by get_process, which getProcess calls on a background thread.
     */
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess = new ArrayList<>();
    public static ActivityManager manager;
    /**
     * Null until getProcess is first called, and empty until its task finishes.
     */
    public static ArrayList<maingridModel> process_icon_arraylist;
    public static ArrayList<appinfo> installed_app=new ArrayList<>();
    public static ArrayList<appinfo> installed_app1=new ArrayList<>();
    public static HashMap<String, appinfo> installed_app_cache = new HashMap<String, appinfo>();
    public static ArrayList<appinfo> installed_app_running=new ArrayList<>();
    public static ArrayList<appinfo> system_app_running=new ArrayList<>();
    public static ArrayList<monitorModel> Monitor_all_app_running=new ArrayList<>();
    public static ArrayList<Integer> check_cb=new ArrayList<>();
    public static ArrayList<appinfo> system_app=new ArrayList<>();
    public static Boolean mode_edit_clicked=false;
    public static Boolean monitor_chktxt=false;
    public static ArrayList<smartModel> noti_app_filter=new ArrayList<>();
    public static ArrayList<String> noti_app_list=new ArrayList<>();
    public static String noti_bat_left_time="";
    public static String noti_bat_left_title="";

    /**
     * Returns at once: the three lists are swapped for empty ones right away on the caller's
     * thread, so readers see empty lists until onPostExecute fills them.
     */
    public static void getProcess(Context context) {
        process_icon_arraylist = new ArrayList<>();
        pmanager = new ArrayList<>();
        runningprocess = new ArrayList<>();
        new AsyncTask<Void, Integer, List<ProcessManager.Process>>() {
            long startTime;

            @Override
            public List<ProcessManager.Process> doInBackground(Void... params) {
                startTime = System.currentTimeMillis();
                // Runs before the ProcessManager fetch, so runningprocess is already filled when
                // getAppIcons reads it on older platforms.
                get_process(context);
                return ProcessManager.getRunningApps();
            }

            @Override
            public void onPostExecute(final List<ProcessManager.Process> processes) {
                // This runs on the main thread, after doInBackground has returned.
                // Keep every running process except this app's own
                for (ProcessManager.Process item : processes)
                    if (item.pid != android.os.Process.myPid())
                        pmanager.add(item);
                // Started once pmanager is filled, since its one pass reads that list.
                new Cpu_Throwing().startScan(context);

                Installed_Cached.installed_cached();
                // Must come after the pmanager loop above, because on newer platforms getAppIcons
                // walks pmanager.
                getAppIcons(context);
                for (Drawable icon : appIcons) {
                    maingridModel gridItem = new maingridModel();
                    gridItem.setIconlink2(icon);
                    gridItem.setTitle("");
                    Log.e("appicon", String.valueOf(icon));
                    // Null icons are dropped, so the grid can be shorter than pmanager and its
                    // positions stop lining up. For example, 5 processes where 2 have no installed
                    // package give 3 grid items.
                    if (icon!=null)
                    process_icon_arraylist.add(gridItem);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Builds a fresh appIcons list with one slot per process, looking up each icon by package name
     * through PackageManager.
     */
    public static void getAppIcons(Context context) {
        final PackageManager pm = context.getPackageManager();
        appIcons = new ArrayList<Drawable>();
        // Above API 16 the icons follow pmanager; at 16 and below they follow runningprocess,
        // using each process name as the package name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            for (int i = 0; i < pmanager.size(); i++) {
                try {
                    appIcons.add(pm.getApplicationIcon(pmanager.get(i).getPackageName()));
                    Log.e("appIcons: ", String.valueOf(pm.getApplicationIcon(pmanager.get(i).getPackageName())));
                } catch (PackageManager.NameNotFoundException e) {
                    // A null keeps the slot so that later indices still match the process list.
                    appIcons.add(null);
                }
            }
        } else {
            for (int i = 0; i < runningprocess.size(); i++) {
                try {
                    appIcons.add(pm.getApplicationIcon(runningprocess.get(i).processName));
                    Log.e("appIcons: ", String.valueOf(pm.getApplicationIcon(runningprocess.get(i).processName)));
                } catch (PackageManager.NameNotFoundException e) {
                    appIcons.add(null);
                }
            }
        }
    }

    /**
     * Stores the ActivityManager in manager and rebuilds runningprocess. The own-pid check covers
     * only the add; the log line runs for every process, this app's included.
     */
    public static void get_process(Context context) {
        manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        runningprocess = new ArrayList<>();
        for (final ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid != android.os.Process.myPid())
                runningprocess.add(info);
            Log.e("< kitkat process:", String.valueOf(info));
        }
    }

    /**
     * Covers every installed application, system ones included. icon1 receives the icon resource
     * id rather than a loaded Drawable. installed_app1 is appended to without clearing, so each
     * call adds another full set of entries.
     */
    public static void getRunningApp(Context context){
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo appInfo : packages) {
            appinfo installedApp =new appinfo();

            // the app's label, as the other lists store it
            installedApp.appname = appInfo.loadLabel(packageManager).toString();
            installedApp.icon1=appInfo.icon;
            installed_app1.add(installedApp);
            Log.d("Installed app", "Installed package :" + appInfo.packageName);
            Log.d("Source dir", "Source dir : " + appInfo.sourceDir);
            Log.d("Launch Act", "Launch Activity :"+ packageManager.getLaunchIntentForPackage(appInfo.packageName));
        }
    }

    /**
     * Fetches the user or system launchable apps and calls prettyPrint on each before returning
     * the same list.
     */
    public static ArrayList<appinfo> getPackages(Context context, Boolean isSystemPackage) {
        ArrayList<appinfo> apps = getInstalledApps(context, isSystemPackage);
        // The size is read once, which is fine since the loop does not add or remove entries.
        final int max = apps.size();
        for(int i=0;i<max;i++)
            apps.get(i).prettyPrint();
        return apps;
    }

    /**
     * Both branches share one filter: an app must have a launch intent and must not be this app.
     * They then split on FLAG_SYSTEM, and each match goes into res and into the static running and
     * monitor lists.
     */
    private static ArrayList<appinfo> getInstalledApps(Context context,boolean getSysPackages) {
        ArrayList<appinfo> res = new ArrayList<appinfo>();

        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            if(getSysPackages) {
                // Packages without a launcher entry, and this app itself, are never listed.
                if ((context.getPackageManager().getLaunchIntentForPackage(p.packageName) == null) || (context.getPackageManager().getLaunchIntentForPackage(p.packageName).equals("")) || (p.packageName.equals(context.getPackageName())))
                    continue;

                // FLAG_SYSTEM is bit 1, so the masked value is 1 or 0: this branch skips
                // non-system apps, and the other branch skips system apps.
                if((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
                    continue;
                appinfo newInfo = new appinfo();
                newInfo.appname = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
                newInfo.pname = p.packageName;
                newInfo.versionName = p.versionName;
                newInfo.versionCode = p.versionCode;
                newInfo.icon = p.applicationInfo.loadIcon(context.getPackageManager());
                res.add(newInfo);
                Log.e("system app", "appname:" + newInfo.appname+",pname:"+newInfo.pname);
                // The monitor entry takes its title, package and icon from installed_appinfo and
                // is marked as a system app.
                monitorModel system_model=new monitorModel();
                appinfo installed_appinfo = new appinfo();
                installed_appinfo.appname  = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
                system_model.setTitle(installed_appinfo.appname);
                installed_appinfo.pname = p.packageName;
                system_model.setPackagename(installed_appinfo.pname);
                installed_appinfo.versionName = p.versionName;
                system_model.setSystem_app(true);
                installed_appinfo.versionCode = p.versionCode;
                installed_appinfo.icon = p.applicationInfo.loadIcon(context.getPackageManager());
                system_model.setIcon1(installed_appinfo.icon);
                // These static lists are appended to without clearing, so calling again with true
                // adds every system app a second time.
                system_app_running.add(newInfo);
                Monitor_all_app_running.add(system_model);
            }
            else
            {
                if ((context.getPackageManager().getLaunchIntentForPackage(p.packageName) == null) || (context.getPackageManager().getLaunchIntentForPackage(p.packageName).equals("")) || (p.packageName.equals(context.getPackageName())))
                    continue;
                if((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;

                appinfo newInfo = new appinfo();
                newInfo.appname = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
                newInfo.pname = p.packageName;
                newInfo.versionName = p.versionName;
                newInfo.versionCode = p.versionCode;
                newInfo.icon = p.applicationInfo.loadIcon(context.getPackageManager());
                res.add(newInfo);
                appinfo installed_appinfo = new appinfo();
                // Same shape as the system branch, but setSystem_app(false) lets
                // Monitor_all_app_running tell user apps apart from system apps.
                monitorModel monitor_app=new monitorModel();
                installed_appinfo.appname = p.applicationInfo.loadLabel(context.getPackageManager()).toString();
                monitor_app.setTitle(installed_appinfo.appname);
                installed_appinfo.pname = p.packageName;
                monitor_app.setPackagename(installed_appinfo.pname);
                installed_appinfo.versionName = p.versionName;
                monitor_app.setSystem_app(false);
                installed_appinfo.versionCode = p.versionCode;
                installed_appinfo.icon = p.applicationInfo.loadIcon(context.getPackageManager());
                monitor_app.setIcon1(installed_appinfo.icon);
                // installed_app_running grows on each call with false, just as system_app_running
                // does on the system branch.
                installed_app_running.add(newInfo);
                Monitor_all_app_running.add(monitor_app);
            }
        }
        // res holds only this call's matches, while the static lists keep growing across calls.
        return res;
    }

}
