/*
 * Samples the CPU use of running processes one at a time on a background thread and adds an app
 * entry to Custom_Save.Cooler_filter_app for each process whose peak reading is not zero.
 * startScan picks its process list by platform level: Custom_Save.runningprocess on Jelly Bean and
 * older, and Custom_Save.pmanager otherwise. For each entry with a real pid it starts CpuUtil
 * monitoring, waits three seconds, takes the largest value in cpu.list and stops monitoring. The
 * process name is resolved through PackageManager into a label and an icon, and the peak is graded
 * Medium or High. stopScan ends a running scan by interrupting that thread.
 */
package com.calvetec.gobattery.saver.volt.Cooler;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Model.coolerModel;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;

import java.util.Collections;

public class Cpu_Throwing {
    /**
     * Number of processes sampled so far. It lives on the instance and startScan does not reset
     * it, so the count carries over into any later scan on the same object.
     */
    int count = 0;
    Thread cpuThread;
    Thread spareThread;

    /**
     * One monitor is shared by every sample. cpu.list collects the readings for the pid being
     * watched and is cleared after each one.
     */
    CpuUtil cpu = new CpuUtil();
    PackageManager pm;
    Handler handler;



    /**
     * Runs on a new background thread, about 3 s per process, and stops once 11 processes have
     * been sampled or the list ends, so at most roughly 33 s in all.
     */
    public  void startScan(Context context){
        // Each call makes a new thread and overwrites cpuThread, so stopScan only reaches the most
        // recent one.
        cpuThread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean done= false;
                // Goes through the list once, until 11 processes have been counted or it ends.
                while(!done){
                    if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN){
                        for (int i = 0; i < Custom_Save.runningprocess.size(); i++) {
                            ActivityManager.RunningAppProcessInfo rinfo = Custom_Save.runningprocess.get(i);
                            // A process with pid -1 is skipped without sampling and does not count
                            // toward the limit of 11.
                            if (rinfo.pid != -1) {
                                cpu.startCpuMonitoring(rinfo.pid);
                                // The limit is checked after monitoring starts, so the twelfth
                                // eligible process has monitoring started and then stopped at
                                // once, without a reading.
                                if(count==11){
                                    cpu.stopCpuMonitoring();
                                    done=true;
                                    break;
                                }
                                try {
                                    Thread.sleep(3000);
                                    // highest sampled cpu usage of the process
                                    String max = String.valueOf(Collections.max(cpu.list));
                                    // Clearing the readings before the next start keeps one
                                    // process's values out of the next one's peak.
                                    cpu.list.clear();
                                    Log.e("cpu throw", rinfo.processName+":"+max);
                                    cpu.stopCpuMonitoring();
                                    // The text form of the peak is compared, so a process whose
                                    // highest reading prints as 0.0 gets no entry.
                                    if(!max.equals("0.0")) {
                                        float peakUsage = Float.parseFloat(max);
                                        pm = context.getPackageManager();
                                        // getApplicationInfo throws NameNotFoundException when the
                                        // process name is not an installed package name. The
                                        // general catch below prints it, and the process is still
                                        // counted.
                                        ApplicationInfo ai = pm.getApplicationInfo(rinfo.processName, 0);
                                        Drawable icon = pm.getApplicationIcon(ai);
                                        String appname = pm.getApplicationLabel(ai).toString();
                                        coolerModel model = new coolerModel();
                                        model.setTitle(appname);
                                        model.setIcon1(icon);
                                        // A peak of 0.8 gives Medium and 2.5 gives High; exactly
                                        // 1.0 is Medium.
                                        if(peakUsage<=1.0){
                                            model.setDes("Cpu Usage:Medium");
                                        }
                                        else if(peakUsage>1.0){
                                            model.setDes("Cpu Usage:High");
                                        }
                                        // The entry is appended from this background thread.
                                        // MainCooler copies this list when it is created, so
                                        // entries added later are not in that copy.
                                        Custom_Save.Cooler_filter_app.add(model);
                                        Log.e("Cooler_filter_add_throw",appname);
                                    }
                                } catch (InterruptedException e) {
                                    // stopScan cancels the scan
                                    return;
                                } catch (Exception e) {
                                    // Any other failure is printed and the process still counts.
                                    // This includes an empty cpu.list, which makes Collections.max
                                    // throw NoSuchElementException.
                                    e.printStackTrace();
                                }
                                try {
                                    count++;

                                } catch (Exception e) {
                                    Log.e("Cpu throw exception",String.valueOf(e));
                                    return;
                                }
                            }
                        }
                    }
                    else {
                        // Follows the same steps as the branch above, but reads
                        // ProcessManager.Process entries and uses their name as the package name.
                        for (int i = 0; i < Custom_Save.pmanager.size(); i++) {
                            ProcessManager.Process pinfo = Custom_Save.pmanager.get(i);
                            if (pinfo.pid != -1) {
                                cpu.startCpuMonitoring(pinfo.pid);
                                if(count==11){
                                    cpu.stopCpuMonitoring();
                                    done=true;
                                    break;
                                }
                                try {
                                    Thread.sleep(3000);
                                    // highest sampled cpu usage of the process
                                    final String cpuUsage = String.valueOf(Collections.max(cpu.list));
                                    cpu.list.clear();
                                    Log.e("cpu throw", pinfo.name+":"+cpuUsage);
                                    cpu.stopCpuMonitoring();
                                    if(!cpuUsage.equals("0.0")) {

                                        float peakUsage = Float.parseFloat(cpuUsage);
                                        pm = context.getPackageManager();
                                        ApplicationInfo ai = pm.getApplicationInfo(pinfo.name, 0);
                                        Drawable icon = pm.getApplicationIcon(ai);
                                        String appname = pm.getApplicationLabel(ai).toString();
                                        coolerModel model = new coolerModel();
                                        model.setTitle(appname);
                                        model.setIcon1(icon);
                                        if (peakUsage <= 1.0) {
                                            model.setDes("Cpu Usage:Medium");
                                        } else if (peakUsage > 1.0) {
                                            model.setDes("Cpu Usage:High");
                                        }
                                        Custom_Save.Cooler_filter_app.add(model);
                                        Log.e("Cooler_filter_add_throw", appname);
                                    }
                                } catch (InterruptedException e) {
                                    // stopScan cancels the scan
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The process is counted whether or not an entry was added for it.
                                count++;
                            }
                        }
                    }
                    // One pass: fewer than 11 sampleable processes end the scan here too, rather
                    // than adding the same apps again.
                    done = true;
                    if(count==11){
                        break;
                    }
                }

            }
        });


        cpuThread.start();

    }

    /**
     * Only valid after startScan, which creates cpuThread.
     */
    public void stopScan(){
        // Monitoring is stopped first so that no more readings collect. The interrupt then breaks
        // the three-second sleep, or makes the next sleep throw at once if it lands between
        // sleeps, and the thread returns.
        cpu.stopCpuMonitoring();
        cpuThread.interrupt();
    }


}
