/*
 * Holds a title and an icon kept in three separate forms: text, int and Drawable.
 */
package com.calvetec.gobattery.saver.volt.Model;

import android.graphics.drawable.Drawable;

public class maingridModel {

    String title;
    /**
     * The three icon fields are set and read independently; one left unset reads as null, or 0 for
     * the int.
     */
    String iconlink;
    int iconlink1;
    Drawable iconlink2;

    public Drawable getIconlink2() {
        return iconlink2;
    }

    public void setIconlink2(Drawable iconlink2) {
        this.iconlink2 = iconlink2;
    }

    public int getIconlink1() {
        return iconlink1;
    }

    public void setIconlink1(int iconlink1) {
        this.iconlink1 = iconlink1;
    }

    public String getIconlink() {
        return iconlink;
    }

    public void setIconlink(String iconlink) {
        this.iconlink = iconlink;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
