/*
 * Callback contract for a cleaning run: begin, progress and finish notifications.
 */
package com.calvetec.gobattery.saver.volt.callback;

public interface ICleanCallback {

    void onBegin();

    void onProgress();


    void onFinish();
}
