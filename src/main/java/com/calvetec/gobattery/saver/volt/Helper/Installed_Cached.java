package com.calvetec.gobattery.saver.volt.Helper;

import com.calvetec.gobattery.saver.volt.Model.appinfo;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

public class Installed_Cached {

    /**
     * Rebuilds Custom_Save.installed_app: the installed user apps (installed_app_running, cached
     * by package name) that have a process in Custom_Save.pmanager, each app once.
     */
    public static void installed_cached() {
        Custom_Save.installed_app_cache.clear();
        for (appinfo app : Custom_Save.installed_app_running) {
            Custom_Save.installed_app_cache.put(app.pname, app);
        }
        Custom_Save.installed_app.clear();
        for (ProcessManager.Process process : Custom_Save.pmanager) {
            // "com.example:remote" belongs to the app "com.example"
            appinfo app = Custom_Save.installed_app_cache.get(process.getPackageName().split(":")[0]);
            if (app != null && !Custom_Save.installed_app.contains(app)) {
                Custom_Save.installed_app.add(app);
            }
        }
    }
}
