/*
 * Holds one mode row's title, description and icon; Mode_RV_Adaptor shows the first two as text
 * and passes the icon int to setImageResource, so it is a drawable resource id.
 */
package com.calvetec.gobattery.saver.volt.Model;

public class modeModel {
    String Title;
    String Des;
    int Iconlink;

    public modeModel(String title, String des, int iconlink) {
        Title = title;
        Des = des;
        Iconlink = iconlink;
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

    public int getIconlink() {
        return Iconlink;
    }

    public void setIconlink(int iconlink) {
        Iconlink = iconlink;
    }
}
