/*
 * Callback contract for a junk scan, reporting each JunkInfo found and then the full list of
 * results.
 */
package com.calvetec.gobattery.saver.volt.callback;

import com.calvetec.gobattery.saver.volt.Model.JunkInfo;

import java.util.ArrayList;

public interface IScanCallback {

    void onBegin();

    void onProgress(JunkInfo junkinfo);

    void onFinish(ArrayList<JunkInfo> results);

}
