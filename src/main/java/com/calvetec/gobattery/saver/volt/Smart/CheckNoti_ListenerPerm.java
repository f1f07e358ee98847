package com.calvetec.gobattery.saver.volt.Smart;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class CheckNoti_ListenerPerm {

    /**
     * Opens the notification-listener settings when this app is not among the enabled listeners.
     */
    public static void CheckNoti_ListenerPerms(Context context) {
        String enabledListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabledListeners == null || !enabledListeners.contains(context.getPackageName())) {
            context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
        }
    }
}
