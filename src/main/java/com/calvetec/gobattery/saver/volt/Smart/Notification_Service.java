/*
 * Listens to posted notifications and records which packages posted them. Each posted notification
 * is rebroadcast under the action that SmartActivity's NotificationReceiver listens for. Its
 * package is then appended to Custom_Save.noti_app_list, and Custom_Save.noti_app_filter is
 * rebuilt. A receiver registered for the service's lifetime answers SmartActivity's "list" command
 * by appending the packages of all notifications currently shown.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;

public class Notification_Service extends NotificationListenerService {

    private String TAG = this.getClass().getSimpleName();
    private ServiceReceiver serviceReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceReceiver = new ServiceReceiver();
        IntentFilter filter = new IntentFilter();
        // SmartActivity sends this action with a "list" command when it opens.
        filter.addAction("com.bestsoft32.battery_saver.broad");
        registerReceiver(serviceReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(serviceReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {


        Intent i = new Intent("com.bestsoft32.battery_saver");
        // setPackage limits delivery to receivers inside this app.
        i.setPackage(getPackageName());
        i.putExtra("Notification Code", sbn.getPackageName());
        sendBroadcast(i);

        // The list may now hold repeats; the filter call below removes them and rebuilds the
        // filtered list.
        Custom_Save.noti_app_list.add(sbn.getPackageName());

        Noti_Listener_filter.Noti_Listener_filters(Custom_Save.noti_app_filter, sbn.getPackageName());
    }
    public void getActNotificationApp(){

        for (StatusBarNotification sbn : getActiveNotifications()) {
            Custom_Save.noti_app_list.add(sbn.getPackageName());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    class ServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase ("com.bestsoft32.battery_saver.broad")) {
                String command = intent.getExtras().getString("command");
                if (command.equals("list")) {

                    // Names are appended without checking for repeats; the next
                    // Noti_Listener_filters call removes duplicates.
                    for (StatusBarNotification sbn : getActiveNotifications()) {
                        Custom_Save.noti_app_list.add(sbn.getPackageName());
                    }

                }
            }
        }
    }
}
