/*
 * Plain holder for one app's process id, icon, names and version; pid starts at -1, and
 * prettyPrint logs the text fields tab-separated at error level.
 */
package com.calvetec.gobattery.saver.volt.Model;

import android.graphics.drawable.Drawable;
import android.util.Log;

public class appinfo {
    public int pid = -1;
    public Drawable icon;
    public String appname = "", pname = "", versionName = "";
    public int icon1;
    public int versionCode = 0;

    public void prettyPrint() {
        Log.e("appinfo",appname  + "\t" + pname  + "\t" + versionName  + "\t" + versionCode );
    }
}
