/*
 * Removes duplicate package names from Custom_Save.noti_app_list in place, then turns each
 * remaining name that matches an installed app into a selected item appended to the given list.
 * Notification_Service calls it on every posted notification with Custom_Save.noti_app_filter,
 * which is cleared first, so that list is rebuilt each time rather than grown.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Model.appinfo;
import com.calvetec.gobattery.saver.volt.Model.smartModel;

import java.util.ArrayList;

public class Noti_Listener_filter {
    public static void Noti_Listener_filters(ArrayList<smartModel> noti_app, String postedPackage) {

        Custom_Save.noti_app_filter.clear();

        // drop duplicate package names, keeping the first occurrence
        for (Object entry : Custom_Save.noti_app_list.toArray()) {

            // Iterating an array snapshot lets the loop remove from the live list. Each pass over
            // a duplicate deletes its last copy: [a, b, a, a] becomes [a, b, a], then [a, b], and
            // the last snapshot copy of a finds equal first and last indexes.
            int firstIndex = Custom_Save.noti_app_list.indexOf(entry);
            int lastIndex = Custom_Save.noti_app_list.lastIndexOf(entry);
            if (firstIndex != lastIndex) {
                Custom_Save.noti_app_list.remove(Custom_Save.noti_app_list.lastIndexOf(entry));
            }
        }
        for (String pname : Custom_Save.noti_app_list) {

            // An installed app whose pname matches adds one item. A package that is not installed
            // adds nothing, and a package listed twice in installed_app adds two items.
            for (appinfo installedApp : Custom_Save.installed_app) {
                smartModel item = new smartModel();
                if (pname.equals(installedApp.pname)) {
                    item.setIcon1(installedApp.icon);
                    item.setTitle(installedApp.appname);
                    item.setDes("Pushed notification");
                    item.setPackagename(installedApp.pname);
                    item.setSelected(true);
                    noti_app.add(item);

                }
            }


        }
    }
}
