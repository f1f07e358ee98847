/*
 * Drives the home screen and the screens it opens under Robolectric, feeding sticky battery
 * broadcasts and checking shown texts, images, services, started activities, toasts and killed
 * packages. Most tests begin at TestApp.startHome with level, scale, plug type and temperature,
 * then move the main looper with idleFor or TestApp.idle. The boost, optimize and cooler tests
 * also wait in real time for background threads, polling against deadlines. KillLog's static list
 * and the running apps made by TestApp carry over between tests, so tearDown clears them. The
 * charge and lock screens are checked with frames paused.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Charge.LockScreenActivity;
import com.calvetec.gobattery.saver.volt.Charge.MainCharge;
import com.calvetec.gobattery.saver.volt.Cooler.MainCooler;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Mode.MainMode;
import com.calvetec.gobattery.saver.volt.Monitor.Monitor_Main;
import com.calvetec.gobattery.saver.volt.Optimize.Optimize_Main;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;
import com.calvetec.gobattery.saver.volt.Settings.BatteryDetails;
import com.calvetec.gobattery.saver.volt.Settings.Battery_Settings;
import com.calvetec.gobattery.saver.volt.Smart.SmartActivity;
import com.calvetec.gobattery.saver.volt.Util.Utils_boost;
import com.facebook.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

/**
 * Every test runs on a 360 by 640 dp xhdpi screen, and KillLog stands in for the ActivityManager
 * shadow so each killed package is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = KillLog.class)
public class HomeJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A real operating-system process, started only by the cooler test and null in all others.
     */
    private Process hot;

    @After
    public void tearDown() throws Exception {
        // destroy is followed by waitFor, so the busy loop has ended before the next test lists
        // running processes.
        if (hot != null) {
            hot.destroy();
            hot.waitFor();
        }
        // KillLog.killed is static and outlives each test, so it is emptied here; tests that count
        // kills also clear it just before the action they check.
        TestApp.stopApps();
        KillLog.killed.clear();
    }

    @Test
    public void homeShowsUnitAndEstimateAndStartsServices() {
        // Level 45 of 100 on AC at 324, which the temperature check below reads as 32.4 °C.
        Activity home = TestApp.startHome(45, 100, BatteryManager.BATTERY_PLUGGED_AC, 324);
        assertEquals("Charging Left", TestApp.text(home, R.id.timeleft));
        // At 45 % charging, 55 percent are missing at 1.5 min each, 82.5 min, shown as 01h 23m.
        assertEquals("01h 23m", TestApp.text(home, R.id.timeleft1));
        // The started-service queue is consumed in order, so this call also removes the
        // notification service before the loop below.
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // "smartswitch2" off: Auto Clear Apps is stopped
        assertEquals(Background_close_auto.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ViewGroup banner = home.findViewById(R.id.banner_container1);
        // The banner container's first child must be an AdView, and something must have been
        // logged under the tag banner.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertFalse(ShadowLog.getLogsForTag("banner").isEmpty());

        // With the auto-clear switch on, a second home activity must start Background_close_auto;
        // the loop drains every remaining started service because their order is not checked.
        new Pref_DB(app).putBoolean("smartswitch2", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        TestApp.idle();
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(Background_close_auto.class.getName()));

        // unplugged, then Settings' unit switch
        app.sendStickyBroadcast(TestApp.battery(45, 100, 0, 324));
        TestApp.idle();
        // Plug type 0 is unplugged: the label switches to the discharge text, and the estimate
        // keeps the two-digit hours and minutes form.
        assertEquals("Time Left", TestApp.text(home, R.id.timeleft));
        assertTrue(TestApp.text(home, R.id.timeleft1).matches("\\d\\dh \\d\\dm"));
        // The next broadcast must redraw the temperature in Fahrenheit; the pattern accepts both
        // 90.3 and 90.32, so either rounding passes.
        new Pref_DB(app).putBoolean("setting_switch3", true);
        app.sendStickyBroadcast(TestApp.battery(45, 100, 0, 324));
        TestApp.idle();
        // 32.4 °C is 90.32 °F
        assertTrue(TestApp.text(home, R.id.home_temp_txt), TestApp.text(home, R.id.home_temp_txt).matches("90\\.32?°F"));
    }

    @Test
    public void drawerOpensTheScreens() {
        // Unplugged at 30.0 °C; the menu button opens the drawer, which needs drawn frames to
        // slide in.
        AppCompatActivity home = (AppCompatActivity) TestApp.startHome(45, 100, 0, 300);
        home.findViewById(R.id.home_menu_btn).performClick();
        // 800 ms in 20 ms steps gives 40 draws before isDrawerOpen is checked.
        drawFrames(home, 800);
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));

        // Charge, Mode and Monitor replace the fragment in R.id.container, and Back must return to
        // MainBatteryDetailFragment; the two arrays are paired by index.
        int[] inContainer = {R.id.nav_charge, R.id.nav_mode, R.id.nav_monitor};
        Class<?>[] fragments = {MainCharge.class, MainMode.class, Monitor_Main.class};
        for (int i = 0; i < inContainer.length; i++) {
            nav(home, inContainer[i]);
            assertEquals(fragments[i], container(home).getClass());
            home.getOnBackPressedDispatcher().onBackPressed();
            TestApp.idle();
            assertTrue(container(home) instanceof MainBatteryDetailFragment);
        }
        // Smart, Details and Settings start separate activities instead, so they are checked
        // through the started-activity queue.
        int[] screens = {R.id.nav_smart, R.id.nav_details, R.id.nav_settings};
        Class<?>[] activities = {SmartActivity.class, BatteryDetails.class, Battery_Settings.class};
        for (int i = 0; i < screens.length; i++) {
            nav(home, screens[i]);
            assertEquals(activities[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void optimizeOpensOnceIn2MinutesAndKillsTheRunningApps() throws Exception {
        // Three fake running apps; the kill check below expects com.example.app0 to app2.
        TestApp.runApps(3);
        Activity home = TestApp.startHome(45, 100, 0, 300);
        // The first click starts Optimize_Main; a second click right after is refused with a toast
        // and starts nothing.
        home.findViewById(R.id.main_optimizebtn).performClick();
        Intent optimize = shadowOf(app).getNextStartedActivity();
        assertEquals(Optimize_Main.class.getName(), optimize.getComponent().getClassName());
        home.findViewById(R.id.main_optimizebtn).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You Just Optimize"));

        // Cleared so the check below sees only kills made once the optimize screen is created.
        KillLog.killed.clear();
        // After create alone, the scanner field already holds the thread joined below, so the
        // watchers can be attached before the screen resumes.
        ActivityController<Optimize_Main> controller = Robolectric.buildActivity(Optimize_Main.class, optimize).create();
        TextView status = controller.get().findViewById(R.id.optimize_txtv);
        String[] before10s = new String[1];
        // Records the status text at 9.9 s of looper time; the later check proves Done is not
        // shown before then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> before10s[0] = status.getText().toString(), 9900);
        List<String> shown = new ArrayList<>();
        // Keeps every text the status view is given, so the first label can still be checked after
        // it has been replaced.
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        // the scanner thread posts one label a second for about 7 s of real time; its labels come before "Done"
        Field scanner = Optimize_Main.class.getDeclaredField("scanner");
        scanner.setAccessible(true);
        ((Thread) scanner.get(controller.get())).join();
        // Resuming and idling runs the queued labels and delayed steps, which fill the icon list.
        Activity screen = controller.start().resume().visible().get();
        TestApp.idle();
        RecyclerView icons = screen.findViewById(R.id.optimize_rv);
        // At least the three running apps, exactly as many rows as
        // Custom_Save.process_icon_arraylist holds, and the first row shows the very same Drawable
        // object.
        assertTrue(icons.getAdapter().getItemCount() >= 3);
        assertEquals(Custom_Save.process_icon_arraylist.size(), icons.getAdapter().getItemCount());
        ImageView first = icons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.optimizeIcon);
        assertSame(Custom_Save.process_icon_arraylist.get(0).getIconlink2(), first.getDrawable());
        assertTrue(KillLog.killed.containsAll(Arrays.asList("com.example.app0", "com.example.app1", "com.example.app2")));
        assertNotEquals("Done", before10s[0]);
        assertEquals("Done", status.getText().toString());
        assertEquals("Scanning:Power Consumption app(s)", shown.get(0));
    }

    @Test
    public void boostShowsIconsKillsAllButTheWhitelistAndReports() throws Exception {
        // app3 is whitelisted before eight apps run, so the boost must kill the other seven.
        new Pref_DB(app).putListString("whitelist", new ArrayList<>(Arrays.asList("com.example.app3")));
        TestApp.runApps(8);
        Activity home = TestApp.startHome(45, 100, 0, 300);
        home.findViewById(R.id.cardView_clean).performClick();
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(BoostActivityFinal.class.getName(), boost.getComponent().getClassName());

        KillLog.killed.clear();
        Activity screen = boostToTheEnd(boost);
        // The eight image slots, in the order they take process_icon_arraylist entries 0 to 7.
        int[] slots = {R.id.img_top_center, R.id.img_top_left, R.id.img_top_right, R.id.img_left,
                R.id.img_right, R.id.img_bottom, R.id.img_bottom_left, R.id.img_bottom_right};
        for (int i = 0; i < slots.length; i++) {
            assertSame(Custom_Save.process_icon_arraylist.get(i).getIconlink2(), ((ImageView) screen.findViewById(slots[i])).getDrawable());
        }
        for (int i = 0; i < 8; i++) {
            // Checks both ways, naming the package on failure: each app but app3 was killed, and
            // app3 was not.
            assertEquals("com.example.app" + i, i != 3, KillLog.killed.contains("com.example.app" + i));
        }
        // The report toast is read first; idleFor(3000) must then leave the optimize_status view
        // visible.
        String toast = ShadowToast.getTextOfLatestToast();
        idleFor(3000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.optimize_status).getVisibility());
        // the memory figures did not change, so the clean freed nothing; every process found counts
        assertEquals("RAM FREE0.00 B\nApps Killed:" + Utils_boost.pmanager.size(), toast);
    }

    /** With fewer than eight running apps the slots that have an app show it, and the report waits for the clean. */
    @Test
    public void boostWithFewerThanEightApps() throws Exception {
        // With only three apps, slots 0 to 2 get icons, so top_right, the third slot, shows the
        // third entry.
        TestApp.runApps(3);
        Activity home = TestApp.startHome(45, 100, 0, 300);
        home.findViewById(R.id.cardView_clean).performClick();
        Activity screen = boostToTheEnd(shadowOf(app).getNextStartedActivity());
        assertSame(Custom_Save.process_icon_arraylist.get(2).getIconlink2(), ((ImageView) screen.findViewById(R.id.img_top_right)).getDrawable());
        assertTrue(KillLog.killed.containsAll(Arrays.asList("com.example.app0", "com.example.app1", "com.example.app2")));
        assertEquals("RAM FREE0.00 B\nApps Killed:" + Utils_boost.pmanager.size(), ShadowToast.getTextOfLatestToast());
    }

    /** Runs the boost screen, with 3 of 4 GB in use, until it shows its done view. */
    private Activity boostToTheEnd(Intent boost) throws InterruptedException {
        // 4L << 30 is 4 GiB total and 1L << 30 is 1 GiB free, so 3 GiB are in use; the shadow
        // keeps these figures fixed while the boost runs.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Activity screen = Robolectric.buildActivity(BoostActivityFinal.class, boost).setup().get();
        View done = screen.findViewById(R.id.optmize_done_div);
        // Polls for up to 20 s of real time: each round advances the looper by 100 ms and sleeps
        // 20 ms so worker threads can post, and the assertion after the loop fails if the deadline
        // passes.
        long end = System.currentTimeMillis() + 20000;
        while (done.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            idleFor(100);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, done.getVisibility());
        return screen;
    }

    @Test
    public void coolerCountsDownFromHomeTemperatureAndListsCpuHeavyApps() throws Exception {
        // MainCooler.batteryTemp is static, so it is reset to 0 before this test builds its
        // screens.
        MainCooler.batteryTemp = 0;
        // The installed package name matches the name the process below runs under.
        TestApp.installApp("org.cooltest.hot");
        // exec -a gives the process the name org.cooltest.hot, and the inner endless loop keeps
        // one CPU busy until tearDown destroys it.
        hot = new ProcessBuilder("bash", "-c", "exec -a org.cooltest.hot bash -c 'while :; do :; done'").start();
        // Waits up to 10 s for ProcessManager to list the new process under that name.
        long end = System.currentTimeMillis() + 10000;
        while (!running("org.cooltest.hot") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // 380 is read as 38.0 °C, the reading the cooler later counts down from to 33°C.
        Activity home = TestApp.startHome(45, 100, 0, 380);
        // Cpu_Throwing samples each running app for 3 s
        end = System.currentTimeMillis() + 40000;
        // Waits up to 40 s for an App hot entry in Cooler_filter_app, idling the looper so posted
        // work runs.
        while (!found("App hot") && System.currentTimeMillis() < end) {
            TestApp.idle();
            Thread.sleep(50);
        }
        home.findViewById(R.id.cardView_cool).performClick();
        Intent cool = shadowOf(app).getNextStartedActivity();
        assertEquals(MainCooler.class.getName(), cool.getComponent().getClassName());
        // The list must show App hot first, with a line starting with Cpu Usage.
        Activity screen = Robolectric.buildActivity(MainCooler.class, cool).setup().get();
        TestApp.idle();
        RecyclerView list = screen.findViewById(R.id.cooler_rv);
        assertNotNull(list.getAdapter());
        assertTrue(list.getAdapter().getItemCount() > 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("App hot", ((TextView) row.findViewById(R.id.cooler_main_icon_Text)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.cooler_main_icon_text1)).getText().toString().startsWith("Cpu Usage:"));

        TextView doneText = screen.findViewById(R.id.cool_complete_txt);
        // Waits up to 30 s of real time for the completion text, advancing the looper 100 ms per
        // round.
        end = System.currentTimeMillis() + 30000;
        while (!"Your CPU is Cool Down".contentEquals(doneText.getText()) && System.currentTimeMillis() < end) {
            idleFor(100);
            Thread.sleep(20);
        }
        assertEquals("Your CPU is Cool Down", doneText.getText().toString());
        assertEquals("33°C", TestApp.text(screen, R.id.cooling_txt));
        // one pass over the running apps: the hot app, sampled every 3 s, is listed once
        int listed = 0;
        // Counts matching entries instead of calling found, so a duplicate entry fails the test.
        for (int i = 0; i < Custom_Save.Cooler_filter_app.size(); i++) {
            listed += "App hot".equals(Custom_Save.Cooler_filter_app.get(i).getTitle()) ? 1 : 0;
        }
        assertEquals(1, listed);
    }

    @Test
    public void chargeScreenShowsPlugStageAndEstimate() throws Exception {
        // Frames are paused before the screen exists, so its charging animations never run.
        stillFrames();
        // the home screen arms the trickle stage at 99 %
        AppCompatActivity home = (AppCompatActivity) TestApp.startHome(99, 100, BatteryManager.BATTERY_PLUGGED_AC, 300);
        nav(home, R.id.nav_charge);
        Fragment charge = container(home);
        View screen = charge.getView();
        assertEquals("AC", TestApp.text(screen, R.id.charge_home_plugged_txt));
        // USB at 45 %: Fast Charge ongoing and the same 01h 23m as on the home screen.
        send(45, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("USB", TestApp.text(screen, R.id.charge_home_plugged_txt));
        assertEquals("45%", TestApp.text(screen, R.id.charge_home_charge_txt));
        assertEquals("Fast Charge\nOngoing", TestApp.text(screen, R.id.charge_fast_txt));
        assertEquals("Charging Left", TestApp.text(screen, R.id.charge_timeleft));
        assertEquals("01h 23m", TestApp.text(screen, R.id.charge_timeleft1));
        // At 75 % wireless the fast stage is finished and the full stage runs; 25 missing percent
        // are 37.5 min, plus 10, shown as 00h 48m.
        send(75, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        assertEquals("WIRELESS", TestApp.text(screen, R.id.charge_home_plugged_txt));
        assertEquals("Fast Charge\nFinished", TestApp.text(screen, R.id.charge_fast_txt));
        assertEquals("Full Charge\nOngoing", TestApp.text(screen, R.id.charge_full_txt));
        assertEquals("00h 48m", TestApp.text(screen, R.id.charge_timeleft1));
        // At 100 % with the trickle stage armed a countdown Timer starts, read from the fragment
        // by TestApp.timer.
        send(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("Trickle Charge\nOngoing", TestApp.text(screen, R.id.charge_trickle_txt));
        // another full reading starts no second countdown; the eleventh tick finishes it
        Timer countdown = TestApp.timer(charge);
        // A second full reading must leave the same Timer object in place.
        send(100, BatteryManager.BATTERY_PLUGGED_AC);
        assertSame(countdown, TestApp.timer(charge));
        TestApp.tick(charge, 11);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.charge_timeleft1).getVisibility());
        // Cancels the countdown so it cannot fire later; the unplugged send then shows N/A, makes
        // the estimate view visible again and clears the stage texts.
        TestApp.cancelTimer(charge);
        send(30, 0);
        assertEquals("N/A", TestApp.text(screen, R.id.charge_home_plugged_txt));
        assertEquals("Time Left", TestApp.text(screen, R.id.charge_timeleft));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.charge_timeleft1).getVisibility());
        assertEquals("Fast Charge", TestApp.text(screen, R.id.charge_fast_txt));
        assertEquals("Trickle Charge", TestApp.text(screen, R.id.charge_trickle_txt));
        assertTrue(TestApp.text(screen, R.id.charge_timeleft1).matches("\\d\\dh \\d\\dm"));
        // 700 minutes are 11.67 hours
        device(false, false, false, false, false, false, false);
        send(50, 0);
        assertEquals("11h 40m", TestApp.text(screen, R.id.charge_timeleft1));
    }

    /** MainCharge's "charge_level == 99" check sits inside the 50..99 branch: at 99 the screen arms the trickle stage. */
    @Test
    public void chargeScreenArmsTheTrickleStageAt99() throws Exception {
        // Starts at 98 so that the 99 reading comes from a broadcast and passes through
        // MainCharge's check.
        stillFrames();
        AppCompatActivity home = (AppCompatActivity) TestApp.startHome(98, 100, BatteryManager.BATTERY_PLUGGED_AC, 300);
        nav(home, R.id.nav_charge);
        Fragment charge = container(home);
        send(99, BatteryManager.BATTERY_PLUGGED_AC);
        send(100, BatteryManager.BATTERY_PLUGGED_AC);
        // The 100 % reading starts the countdown, which is cancelled before the text is checked.
        TestApp.cancelTimer(charge);
        assertEquals("Trickle Charge\nOngoing", TestApp.text(charge.getView(), R.id.charge_trickle_txt));
    }

    @Test
    public void timeLeftEstimates() {
        // Charging example: at 70 %, 30 missing percent × 1.5 = 45 min, which is under 50, so 10
        // is added for 00h 55m; at 66 %, 51 min gets nothing.
        Activity home = TestApp.startHome(50, 100, BatteryManager.BATTERY_PLUGGED_AC, 300);
        // charging: 1.5 min per missing percent, 10 more up to 50 min
        expectLeft(home, null, BatteryManager.BATTERY_PLUGGED_AC, new int[]{0, 45, 66, 70, 96, 99},
                "02h 30m", "01h 23m", "00h 51m", "00h 55m", "00h 16m", "00h 12m");
        // discharging, per band: 14, 6.6, 7, 3.8 and 3 min per percent; hours to two decimals,
        // whose hundredths become minutes; the lock screen shows the same
        stillFrames();
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        device(false, false, false, false, false, false, false);
        // 21 % × 14 = 294 min, 4.90 h, shown as 04h 54m; 20 % × 6.6 = 132 min, 2.20 h, shown as
        // 02h 12m.
        expectLeft(home, lock, 0, new int[]{21, 20, 16, 15, 11, 10, 6, 5},
                "04h 54m", "02h 12m", "01h 46m", "01h 45m", "01h 17m", "00h 38m", "00h 23m", "00h 15m");
        // a device without Bluetooth: the same as Bluetooth off
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        // With Bluetooth unsupported, 21 % gives the same 04h 54m as with every setting off.
        expectLeft(home, lock, 0, new int[]{21}, "04h 54m");
        ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        // auto brightness, airplane mode and the normal ringer
        device(true, false, false, false, false, true, true);
        expectLeft(home, lock, 0, new int[]{21, 20, 11, 10, 6, 5},
                "08h 17m", "02h 46m", "01h 51m", "00h 36m", "00h 21m", "00h 24m");
        // all on but the ringer (silent); mobile data takes nothing at 5 % and below
        device(true, true, true, true, true, true, false);
        expectLeft(home, lock, 0, new int[]{21, 20, 15, 10, 5},
                "04h 17m", "01h 50m", "01h 23m", "00h 26m", "00h 23m");
    }

    /** A charging estimate of whole hours (60 %: 60 min) keeps the old text at home and is empty on the lock screen. */
    @Test
    public void chargingEstimateOfWholeHoursIsShown() {
        stillFrames();
        Activity home = TestApp.startHome(45, 100, BatteryManager.BATTERY_PLUGGED_AC, 300);
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // 60 % is 40 missing percent, 60 min, which is over 50, so nothing is added.
        send(60, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("01h 00m", TestApp.text(home, R.id.timeleft1));
        assertEquals("01h 00m", TestApp.text(lock, R.id.oncharge_timeleft1));
    }

    @Test
    public void byteSizesGetUnitsAndDecimals() {
        // Up to 900 stays in bytes and 901 / 1024 gives 0.88 KB; decimals drop as the number
        // grows: 1.50, 50.0, then 118 for 123456789 / 1048576 ≈ 117.7. A null context gives an
        // empty string.
        long[] sizes = {0, 500, 900, 901, 1536, 51200, 1500000, 123456789, 3L << 30, 1L << 40, 2L << 50};
        String[] shown = {"0.00 B", "500 B", "900 B", "0.88 KB", "1.50 KB", "50.0 KB", "1.43 MB", "118 MB",
                "3.00 GB", "1.00 TB", "2.00 PB"};
        for (int i = 0; i < sizes.length; i++) {
            assertEquals(shown[i], Utils_boost.formatShortFileSize(app, sizes[i]));
        }
        assertEquals("", Utils_boost.formatShortFileSize(null, 5));
    }

    @Test
    public void batteryImageBands() {
        stillFrames();
        AppCompatActivity home = (AppCompatActivity) TestApp.startHome(45, 100, BatteryManager.BATTERY_PLUGGED_AC, 300);
        nav(home, R.id.nav_charge);
        View charge = container(home).getView();
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // falling, so that 100 % comes before the trickle stage is armed at 99 % (no countdown)
        int[] levels = {100, 99, 91, 90, 81, 80, 71, 70, 61, 60, 51, 50, 41, 40, 31, 30, 21, 20, 11, 10, 0};
        // Paired with levels by index: 91 to 99 share batt_95, 81 to 90 share batt_90, and so on
        // down to 0 to 10 sharing batt_10; the charge fragment and the lock screen must both show
        // it.
        int[] images = {100, 95, 95, 90, 90, 80, 80, 70, 70, 60, 60, 50, 50, 40, 40, 30, 30, 20, 20, 10, 10};
        for (int i = 0; i < levels.length; i++) {
            send(levels[i], BatteryManager.BATTERY_PLUGGED_AC);
            // The drawable id is looked up by name and compared with the resource the mask
            // background was created from.
            int image = app.getResources().getIdentifier("batt_" + images[i] + "_90deg", "drawable", app.getPackageName());
            assertEquals(levels[i] + "%", image, shadowOf(charge.findViewById(R.id.charge_battery_mask1).getBackground()).getCreatedFromResId());
            assertEquals(levels[i] + "%", image, shadowOf(lock.findViewById(R.id.charge_battery_mask1).getBackground()).getCreatedFromResId());
        }
    }

    /** The estimates shown at home, and on the lock screen too unless it is null. */
    private void expectLeft(Activity home, Activity lock, int plugged, int[] levels, String... shown) {
        // levels and shown are paired by index, and each send idles 50 ms before the texts are
        // read.
        for (int i = 0; i < levels.length; i++) {
            send(levels[i], plugged);
            assertEquals(levels[i] + "%", shown[i], TestApp.text(home, R.id.timeleft1));
            if (lock != null) {
                assertEquals(levels[i] + "% lock screen", shown[i], TestApp.text(lock, R.id.oncharge_timeleft1));
            }
        }
    }

    /**
     * Sets the seven inputs of the discharge estimate through system settings and shadows; mobile
     * data is written as the Global key mobile_data.
     */
    private void device(boolean autoBrightness, boolean wifi, boolean bluetooth, boolean gps, boolean mobileData,
                        boolean airplane, boolean ringerNormal) {
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, autoBrightness ? 1 : 0);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(wifi);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", mobileData ? 1 : 0);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplane ? 1 : 0);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(ringerNormal ? AudioManager.RINGER_MODE_NORMAL : AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * Sticky, so screens created later still get the last reading; scale 100 and 300 (30.0 °C)
     * stay fixed.
     */
    private void send(int level, int plugged) {
        app.sendStickyBroadcast(TestApp.battery(level, 100, plugged, 300));
        idleFor(50);
    }

    /**
     * True once ProcessManager lists a running app with exactly this name.
     */
    private static boolean running(String name) {
        for (ProcessManager.Process p : ProcessManager.getRunningApps()) {
            if (p.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once Cooler_filter_app holds an entry with this title.
     */
    private static boolean found(String title) {
        for (int i = 0; i < Custom_Save.Cooler_filter_app.size(); i++) {
            if (title.equals(Custom_Save.Cooler_filter_app.get(i).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the drawer menu item as if tapped, then idles 50 ms so the fragment change or the
     * activity start has happened.
     */
    private static void nav(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.shitstuff)).getMenu().performIdentifierAction(item, 0);
        idleFor(50);
    }

    private static Fragment container(AppCompatActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The charge screens animate without end while charging: no frames unless the clock is moved. */
    private static void stillFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** The drawer slides in computeScroll, which runs while the window is drawn. */
    private static void drawFrames(Activity activity, int ms) {
        View screen = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw per 20 ms of looper time, ms / 20 draws in all.
        for (int i = 0; i < ms / 20; i++) {
            idleFor(20);
            screen.draw(canvas);
        }
    }

    /**
     * Moves the paused main-looper clock forward and runs every task due in that span.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
