/*
 * Holds one cooler-list row in four plain fields, a title, a description, an icon drawable and a
 * selected flag, each behind a getter and setter with no checks; the strings and icon stay null
 * until set.
 */
package com.calvetec.gobattery.saver.volt.Model;

import android.graphics.drawable.Drawable;

/**
 * One CPU-heavy app of the cooler list, with its usage label.
 */
public class coolerModel {
    String Title;
    String Des;
    Drawable Icon1;
    boolean selected;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDes() {
        return Des;
    }

    public void setDes(String des) {
        Des = des;
    }

    public Drawable getIcon1() {
        return Icon1;
    }

    public void setIcon1(Drawable icon1) {
        Icon1 = icon1;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
