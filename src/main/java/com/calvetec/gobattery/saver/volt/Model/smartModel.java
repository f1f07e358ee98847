/*
 * Carries one row's data as plain mutable fields with getters and setters and no checks; callers
 * either pass the title, description, both kinds of icon and the type to the five-argument
 * constructor, or fill an empty instance field by field.
 */
package com.calvetec.gobattery.saver.volt.Model;

import android.graphics.drawable.Drawable;

/**
 * One row of the smart, battery detail and app lists. Icon is a drawable resource id, Icon1 an
 * app's own icon; Type picks the row layout.
 */
public class smartModel {
    String Title;
    String Des;
    int Icon;
    Drawable Icon1;
    int Type;
    String Packagename;
    boolean selected;

    /**
     * Leaves every field at its default: null strings and drawable, 0 for Icon and Type, false for
     * selected.
     */
    public smartModel() {
    }

    /**
     * Sets every field except Packagename and selected, which keep null and false until their
     * setters run.
     */
    public smartModel(String title, String des, int icon, Drawable icon1, int type) {
        Title = title;
        Des = des;
        Icon = icon;
        Icon1 = icon1;
        Type = type;
    }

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

    public int getIcon() {
        return Icon;
    }

    public void setIcon(int icon) {
        Icon = icon;
    }

    public Drawable getIcon1() {
        return Icon1;
    }

    public void setIcon1(Drawable icon1) {
        Icon1 = icon1;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getPackagename() {
        return Packagename;
    }

    public void setPackagename(String packagename) {
        Packagename = packagename;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
