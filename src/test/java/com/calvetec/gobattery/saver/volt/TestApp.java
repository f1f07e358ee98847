package com.calvetec.gobattery.saver.volt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.LockSupport;

/**
 * The input a test makes for the app: installed apps with running processes, battery broadcasts
 * and the launcher start.
 */
class TestApp {
    private static final List<Process> processes = new ArrayList<>();

    /**
     * Installs user apps com.example.app0 .. appN-1 with a launcher activity and an icon, and runs
     * a host process under each name, which the app finds in /proc.
     */
    static void runApps(int count) throws IOException {
        for (int i = 0; i < count; i++) {
            runApp("com.example.app" + i);
        }
    }

    static void runApp(String packageName) throws IOException {
        installApp(packageName);
        runProcess(packageName, "sleep 120");
    }

    /** Runs the command as a host process under the given name; stopApps ends it. */
    static Process runProcess(String name, String command) throws IOException {
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " " + command).start();
        processes.add(process);
        // Until bash has run exec, /proc shows bash's command line and a scan would miss the name.
        Path cmdline = Paths.get("/proc/" + process.pid() + "/cmdline");
        long end = System.currentTimeMillis() + 5000;
        while (!new String(Files.readAllBytes(cmdline)).startsWith(name) && System.currentTimeMillis() < end) {
            LockSupport.parkNanos(10_000_000);
        }
        return process;
    }

    static void installApp(String packageName) {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        info.applicationInfo.nonLocalizedLabel = "App " + packageName.substring(packageName.lastIndexOf('.') + 1);
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        packages.setApplicationIcon(packageName, new ColorDrawable(0xFF00AA00));
    }

    /**
     * Ends the host processes and empties the lists the app keeps for the whole process.
     */
    static void stopApps() throws InterruptedException {
        for (Process process : processes) {
            process.destroy();
            process.waitFor();
        }
        processes.clear();
        Custom_Save.installed_app_running.clear();
        Custom_Save.system_app_running.clear();
        Custom_Save.Monitor_all_app_running.clear();
        Custom_Save.Cooler_filter_app.clear();
        Custom_Save.noti_app_list.clear();
    }

    static Intent battery(int level, int scale, int plugged, int tenthsOfDegree) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
    }

    /**
     * Sends the battery broadcast (sticky, as the system does) and opens the launcher activity.
     */
    static Activity startHome(int level, int scale, int plugged, int tenthsOfDegree) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(level, scale, plugged, tenthsOfDegree));
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the processes and their icons are read on a worker thread
        long end = System.currentTimeMillis() + 10000;
        while (Custom_Save.process_icon_arraylist.size() < processes.size() && System.currentTimeMillis() < end) {
            idle();
            Thread.yield();
        }
        idle();
        return home;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper past the next frames, which the paused Choreographer waits for. */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row at the position, scrolled into view and bound. */
    static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Stops the owner's "timer" field, which would otherwise tick on after the test. */
    static void cancelTimer(Object owner) throws Exception {
        Timer timer = timer(owner);
        if (timer != null) {
            timer.cancel();
        }
    }

    /** The owner's "timer" field: its trickle countdown. */
    static Timer timer(Object owner) throws Exception {
        Field field = owner.getClass().getDeclaredField("timer");
        field.setAccessible(true);
        return (Timer) field.get(owner);
    }

    /**
     * Runs the task of the owner's countdown timer at once, as many times as its minute ticks
     * would, and the frames after each (java.util is opened to tests in pom.xml).
     */
    static void tick(Object owner, int times) throws Exception {
        Field queue = Timer.class.getDeclaredField("queue");
        queue.setAccessible(true);
        Object tasks = queue.get(timer(owner));
        Field array = tasks.getClass().getDeclaredField("queue");
        array.setAccessible(true);
        TimerTask task = ((TimerTask[]) array.get(tasks))[1];
        for (int i = 0; i < times; i++) {
            task.run();
            frames();
        }
    }
}
