/*
 * Holds one monitor-list row in four plain fields, a title, a package name, an icon drawable and a
 * system-app flag, all set through unchecked setters; strings and icon stay null and the flag
 * false until their setters run.
 */
package com.calvetec.gobattery.saver.volt.Model;

import android.graphics.drawable.Drawable;

/**
 * One installed app of the monitor list.
 */
public class monitorModel {
    String Title;
    String Packagename;
    Drawable Icon1;
    boolean system_app;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    public Drawable getIcon1() {
        return Icon1;
    }

    public void setIcon1(Drawable icon1) {
        Icon1 = icon1;
    }

    public void setSystem_app(boolean system_app) {
        this.system_app = system_app;
    }
}
