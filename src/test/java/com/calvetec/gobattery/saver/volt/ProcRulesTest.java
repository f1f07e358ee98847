/*
 * Checks three behaviours against real host processes, under Robolectric.
 * ProcessManager.getRunningApps must keep only processes whose names look like package names and
 * report their pids. The two saving screens must show their finished "already optimized" state
 * when no running process is an installed app. CpuUtil must collect usage samples for a busy pid
 * only between start and stop, and none for a pid that does not exist. The host helper starts each
 * process under a chosen name and waits until /proc shows that name, so the code under test can
 * see it.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvetec.gobattery.saver.volt.Cooler.CpuUtil;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;
import com.calvetec.gobattery.saver.volt.Smart.Smart_Advanced_Saving;
import com.calvetec.gobattery.saver.volt.Smart.Smart_Notification_Saving;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProcRulesTest {
    @After
    public void tearDown() throws Exception {
        // Runs after every test, whether it passed or failed.
        TestApp.stopApps();
    }

    @Test
    public void procListKeepsPackageNamedProcessesWithTheirPidAndDropsOthers() throws Exception {
        String tag = "p" + ProcessHandle.current().pid() + "q"; // apart from other runs' processes
        // Five names share the tag. Two are kept: a dotted package name, and the same name with a
        // ":remote" suffix. Three are dropped: a filesystem path, a name with no dots, and a name
        // whose segment begins with a digit.
        long app = host("com.example." + tag, "sleep 60");
        long remote = host("com.example." + tag + ":remote", "sleep 60");
        host("/usr/bin/" + tag, "sleep 60");
        host(tag, "sleep 60");
        host("com.9" + tag + ".bad", "sleep 60");
        Map<String, Integer> found = new HashMap<>();
        for (ProcessManager.Process p : ProcessManager.getRunningApps()) {
            // Filtering on the tag ignores every other process on the machine. Keying by
            // getPackageName shows that the ":remote" suffix stays part of the reported name.
            if (p.name.contains(tag)) {
                found.put(p.getPackageName(), p.pid);
            }
        }
        Map<String, Integer> expected = new HashMap<>();
        // The pids are narrowed from long so they match the int field of ProcessManager.Process.
        expected.put("com.example." + tag, (int) app);
        expected.put("com.example." + tag + ":remote", (int) remote);
        assertEquals(expected, found);
    }

    @Test
    public void savingScreensSayOptimizedWhenNoRunningProcessIsAnInstalledApp() throws Exception {
        // A process whose name looks like a package, with no matching installed app.
        host("com.example.notinstalled", "sleep 60");
        TestApp.startHome(45, 100, 0, 300);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, idling the main looper, until the home screen's scan fills
        // Custom_Save.pmanager. A timeout does not fail here; the assertions below decide.
        while (Custom_Save.pmanager.isEmpty() && System.currentTimeMillis() < end) {
            TestApp.idle();
            Thread.sleep(20);
        }
        Custom_Save.noti_app_filter.clear(); // no notification seen yet
        Activity adv = Robolectric.buildActivity(Smart_Advanced_Saving.class).setup().get();
        Activity noti = Robolectric.buildActivity(Smart_Notification_Saving.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the scan animation ends
        // Both screens must show the same text and make the finish layout visible.
        for (Activity screen : new Activity[]{adv, noti}) {
            assertEquals("Battery is already optimized",
                    ((TextView) screen.findViewById(R.id.adv_finish_image_layout_txt)).getText().toString());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adv_finish_image_layout).getVisibility());
        }
        // the finish state stays, without a Fix button
        assertEquals(View.GONE, adv.findViewById(R.id.adv_fix_btn).getVisibility());
        // The notification screen uses its own id for its Fix button.
        assertEquals(View.GONE, noti.findViewById(R.id.adv_noti_fix_btn).getVisibility());
    }

    @Test
    public void cpuUtilSamplesABusyProcessUntilStoppedAndNothingForAMissingPid() throws Exception {
        CpuUtil cpu = new CpuUtil();
        // A bash busy loop, so its CPU usage is well above zero.
        cpu.startCpuMonitoring((int) host("h2busy", "bash -c 'while :; do :; done'"));
        long end = System.currentTimeMillis() + 10000;
        // Waits for at least three samples, giving up after 10 s.
        while (cpu.list.size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        cpu.stopCpuMonitoring();
        // The list's text is the failure message. Every sample must be a percentage, and at least
        // one must be above zero.
        assertTrue(cpu.list.toString(), cpu.list.size() >= 3 && Collections.max(cpu.list) > 0 && Collections.max(cpu.list) <= 100);
        // The 200 ms pause lets a sample already in progress land. The count must then stay the
        // same over 1.2 s, which shows that sampling stopped.
        Thread.sleep(200);
        int samples = cpu.list.size();
        Thread.sleep(1200);
        assertEquals(samples, cpu.list.size());

        CpuUtil missing = new CpuUtil();
        // Linux caps pids far below Integer.MAX_VALUE, so no /proc entry exists for this value.
        missing.startCpuMonitoring(Integer.MAX_VALUE);
        Thread.sleep(1200);
        missing.stopCpuMonitoring();
        assertTrue(missing.list.isEmpty());
    }

    /** Runs a host process under the given name; its pid once the name shows in /proc. */
    private long host(String name, String command) throws Exception {
        // Name and command go to TestApp.runProcess.
        Process p = TestApp.runProcess(name, command);
        long end = System.currentTimeMillis() + 5000;
        // cmdline holds NUL-separated arguments, so startsWith tests the first one. It is re-read
        // every 10 ms for at most 5 s, and the pid is returned even if the name never appears.
        while (!new String(Files.readAllBytes(Paths.get("/proc/" + p.pid() + "/cmdline"))).startsWith(name)
                && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return p.pid();
    }
}
