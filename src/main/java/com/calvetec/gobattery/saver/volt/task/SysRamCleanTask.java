/*
 * Runs Utils_boost.boostmobile off the UI thread as an AsyncTask, and wraps it in the callback's
 * begin, progress and finish notifications.
 */
package com.calvetec.gobattery.saver.volt.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calvetec.gobattery.saver.volt.Util.Utils_boost;
import com.calvetec.gobattery.saver.volt.callback.ICleanCallback;

public class   SysRamCleanTask extends AsyncTask<Void, Void, Void> {

   private ICleanCallback mCallback;
   private Context ctx;

    public SysRamCleanTask(ICleanCallback callback, Context context) {
        this.mCallback = callback;
       this.ctx=context;
    }

    @Override
    public void onPreExecute() {
        this.mCallback.onBegin();
    }

    @Override
    public Void doInBackground(Void... voids) {
        // This runs on the worker thread, so onProgress here must not touch views. It fires once,
        // before the boost, and not at each step.
        this.mCallback.onProgress();
        Utils_boost.boostmobile(ctx);

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        this.mCallback.onFinish();
    }
}
