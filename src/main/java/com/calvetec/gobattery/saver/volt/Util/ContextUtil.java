/*
 * Looks up string resources through a static Context, which must be set before getString runs.
 */
package com.calvetec.gobattery.saver.volt.Util;

import android.content.Context;

public class ContextUtil {

    public static Context sApplicationContext;

    public static String getString(int stringId) {
        return sApplicationContext.getResources().getString(stringId);
    }
}
