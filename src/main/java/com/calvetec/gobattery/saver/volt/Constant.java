/*
 * Holds shared string key constants: one per option's last-click time (boost, optimize, battery,
 * cooling) and one for a timer check.
 */
package com.calvetec.gobattery.saver.volt;

public class Constant {




    /*Time of last click on each option*/
    public static String pref_click_boost = "click_time_boost";
    public static String pref_click_optimize = "click_time_optimize";
    public static String pref_click_battery = "click_time_btry";
    public static String pref_click_cooling = "click_time_cooling";


    public static String pref_DB_timerCheck = "time_main_db";


}
