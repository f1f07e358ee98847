/*
 * A Robolectric ActivityManager shadow that appends each package passed to killBackgroundProcesses
 * to a static thread-safe list; tests clear it themselves.
 */
package com.calvetec.gobattery.saver.volt;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records every package passed to killBackgroundProcesses (the stock shadow keeps only the last).
 */
@Implements(ActivityManager.class)
public class KillLog extends ShadowActivityManager {
    static final List<String> killed = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        killed.add(packageName);
        // Still hands the call to the stock shadow.
        super.killBackgroundProcesses(packageName);
    }
}
