/*
 * Robolectric tests of the app's background work: the battery notification service, the lock
 * screen opened on screen off or boot and its swipe-away, the trickle countdown after a full
 * charge, and the killing of running apps on unlock, on screen on and on each service start. Each
 * test first sets up fake running apps, and usually the home screen, through TestApp. KillLog,
 * installed as a shadow, records which package names were killed. tearDown resets both so that
 * tests do not see each other's state.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.gobattery.saver.volt.Charge.LockScreenActivity;
import com.calvetec.gobattery.saver.volt.Charge.Overlay_Charging;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimeZone;

/**
 * KillLog is installed as a Robolectric shadow for every test here; the tests read its static
 * killed list to see which package names were killed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = KillLog.class)
public class BackgroundJobsTest {
    /**
     * The package names the kill checks expect; each test that checks kills first calls
     * runApps(2).
     */
    private static final List<String> RUNNING = Arrays.asList("com.example.app0", "com.example.app1");
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // KillLog's list is static, so clearing it here keeps one test's kills out of the next.
        TestApp.stopApps();
        KillLog.killed.clear();
    }

    @Test
    public void batteryNotificationShowsLevelAndTimeLeftUntilStopped() throws Exception {
        TestApp.runApps(1);
        Activity home = TestApp.startHome(45, 100, 0, 300);
        String timeLeft = ((TextView) home.findViewById(R.id.timeleft1)).getText().toString();
        // The notification text is built from this same estimate, so the estimate must not be
        // empty when the two are compared.
        assertFalse(timeLeft.isEmpty());
        List<String> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(NotificationService.class.getName()));

        // Robolectric only records started services and does not run them, so the service is built
        // and created here directly.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // Idling delivers the sticky battery broadcast to the receiver registered in onCreate.
        TestApp.idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Battery 45%", shown.extras.getString(Notification.EXTRA_TITLE));
        // With the charger unplugged (plug type 0) the label reads Time Left, joined to the
        // estimate by the single space that showLevel puts between the two strings.
        assertEquals("Time Left " + timeLeft, shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        app.sendStickyBroadcast(TestApp.battery(80, 100, BatteryManager.BATTERY_PLUGGED_USB, 300));
        TestApp.idle();
        // There is still a single notification at index 0, because the fixed id makes the new
        // level replace the old one.
        assertEquals("Battery 80%", shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        service.destroy();
        // onDestroy cancels the notification by its id, leaving none.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void screenOffOrBootWithSmartChargingOpensTheLockScreenWhichSwipesAway() throws Exception {
        Pref_DB db = new Pref_DB(app);
        db.putBoolean("smartswitch", true);
        db.putBoolean("smartswitch1", true);
        TestApp.runApps(2);
        TestApp.startHome(45, 100, BatteryManager.BATTERY_PLUGGED_USB, 300);
        // Empties the started-activity queue, so the next read returns only what the screen-off
        // broadcast starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // Creating the overlay service is what makes screen off open the lock screen; once the
        // service is destroyed, the same broadcast opens nothing.
        ServiceController<Overlay_Charging> overlay = Robolectric.buildService(Overlay_Charging.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestApp.idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        overlay.destroy();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        TestApp.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Boot opens the lock screen even after the overlay service is gone.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ShadowChoreographer.setPaused(true); // the charging animation repeats forever
        // The default zone is saved and restored in finally, so the switch to Tokyo cannot leak
        // into other tests.
        TimeZone zone = TimeZone.getDefault();
        ActivityController<LockScreenActivity> controller;
        List<String> now = new ArrayList<>();
        try {
            // the device's own zone, the time on the 12-hour clock, either side of a minute's turn
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
            // The time is formatted both before and after setup, so if a minute turns during setup
            // the shown text still matches one of the two.
            now.add(new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(new Date()));
            controller = Robolectric.buildActivity(LockScreenActivity.class, lock).setup();
            now.add(new SimpleDateFormat("MMM dd, yyyy hh:mm a").format(new Date()));
        } finally {
            TimeZone.setDefault(zone);
        }
        Activity screen = controller.get();
        // The date and time views are joined with one space, matching the space between year and
        // hour in the pattern.
        String shown = TestApp.text(screen, R.id.onchargeing_date) + " " + TestApp.text(screen, R.id.onchargeing_time);
        assertTrue(shown, now.contains(shown));
        assertEquals("Charging Left", TestApp.text(screen, R.id.oncharge_timeleft));
        // 55 × 1.5 = 82.5 minutes, shown as 01h 23m.
        assertEquals("01h 23m", TestApp.text(screen, R.id.oncharge_timeleft1)); // 55 % to go at 1.5 min each
        // At 45 % the mask uses the batt_50_90deg image; the shadow reports which resource id the
        // background was built from.
        assertEquals(R.drawable.batt_50_90deg, shadowOf(screen.findViewById(R.id.charge_battery_mask1).getBackground()).getCreatedFromResId());
        // The cleared count must equal the current size of Custom_Save.pmanager.
        assertEquals(Custom_Save.pmanager.size() + " Background process cleared", TestApp.text(screen, R.id.onchargeing_app_clearTxt));

        View lay = screen.findViewById(R.id.on_charging_main_lay); // a quick rightward fling
        long t = SystemClock.uptimeMillis();
        // The finger moves 280 px right in 60 ms and only 5 px down, so the motion is almost
        // purely horizontal.
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 150, 202, 0));
        lay.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300, 205, 0));
        // isFinishing right after the UP event shows that the swipe finished the activity at once.
        assertTrue(screen.isFinishing());
        // once gone, it listens to calls no more
        controller.pause().stop().destroy();
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }

    @Test
    public void trickleCountdownAfterFullChargeShowsTenMinutesOnItsFirstTick() throws Exception {
        TestApp.runApps(1);
        // Starts at 99 % on an AC charger, so the 100 % broadcast that follows reaches full charge
        // while plugged in.
        Activity home = TestApp.startHome(99, 100, BatteryManager.BATTERY_PLUGGED_AC, 300);
        ShadowChoreographer.setPaused(true); // the charging animation repeats forever
        Activity screen = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        app.sendStickyBroadcast(TestApp.battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC, 300));
        TestApp.frames();
        // The home fragment that MainActivity placed in its container; TestApp reads its countdown
        // timer.
        Object fragment = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
        try {
            // the first tick comes after a real minute (java.util.Timer)
            long end = System.currentTimeMillis() + 75000;
            // Waits until both screens show 00h 10m, running frames on each pass so that pending
            // UI updates are applied.
            while (!(TestApp.text(home, R.id.timeleft1).equals("00h 10m") && TestApp.text(screen, R.id.oncharge_timeleft1).equals("00h 10m"))
                    && System.currentTimeMillis() < end) {
                TestApp.frames();
                Thread.sleep(200);
            }
            assertEquals("00h 10m", TestApp.text(home, R.id.timeleft1));
            assertEquals("00h 10m", TestApp.text(screen, R.id.oncharge_timeleft1));

            // another full reading starts no second countdown
            Timer homeTimer = TestApp.timer(fragment);
            // assertSame checks identity, so a newly made timer fails the check even if it shows
            // the same time.
            Timer lockTimer = TestApp.timer(screen);
            app.sendStickyBroadcast(TestApp.battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC, 300));
            TestApp.frames();
            assertSame(homeTimer, TestApp.timer(fragment));
            assertSame(lockTimer, TestApp.timer(screen));
            // ten ticks count down to one minute, the eleventh shows the finished state
            TestApp.tick(fragment, 9);
            TestApp.tick(screen, 9);
            // The first tick showed ten minutes, and nine more ticks leave 10 − 9 = 1 minute.
            assertEquals("00h 01m", TestApp.text(home, R.id.timeleft1));
            assertEquals("00h 01m", TestApp.text(screen, R.id.oncharge_timeleft1));
            TestApp.tick(fragment, 1);
            TestApp.tick(screen, 1);
            // The final tick hides the countdown and shows its alternate text on both screens.
            assertEquals(View.INVISIBLE, home.findViewById(R.id.timeleft1).getVisibility());
            assertEquals(View.VISIBLE, home.findViewById(R.id.time_left_txt2).getVisibility());
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.oncharge_timeleft1).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.oncharge_timeleft2).getVisibility());
            // The finished countdown also clears the trickle_start flag.
            assertFalse(new Pref_DB(app).getBoolean("trickle_start"));
        } finally {
            // Cancelling both timers in finally keeps their real threads from running on into
            // later tests.
            TestApp.cancelTimer(fragment);
            TestApp.cancelTimer(screen);
        }
    }

    @Test
    public void unlockAndScreenOnWithAutoClearKillTheRunningApps() throws Exception {
        // Only the auto-clear switch, smartswitch1, is on for the unlock check.
        new Pref_DB(app).putBoolean("smartswitch1", true);
        TestApp.runApps(2);
        TestApp.startHome(45, 100, 0, 300);
        // The service is created so that its receivers are registered before the unlock broadcast.
        Robolectric.buildService(Lock_Screen_Service.class).create();
        // Drops any kills made during start-up, so only the kills caused by the unlock are
        // checked.
        KillLog.killed.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        TestApp.idle();
        assertEquals(Custom_Save.pmanager.size() + " Background process cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(KillLog.killed.containsAll(RUNNING));

        // screen on while Smart Charging runs clears them too
        KillLog.killed.clear();
        new Pref_DB(app).putBoolean("smartswitch", true);
        // With Smart Charging also on, this checks the overlay service's screen-on handling.
        Robolectric.buildService(Overlay_Charging.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestApp.idle();
        assertTrue(KillLog.killed.containsAll(RUNNING));

        // with both switches off, screen on neither clears nor says so
        KillLog.killed.clear();
        // Resetting the toasts lets assertNull tell whether this screen-on broadcast showed one.
        ShadowToast.reset();
        new Pref_DB(app).putBoolean("smartswitch", false);
        new Pref_DB(app).putBoolean("smartswitch1", false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        TestApp.idle();
        assertTrue(KillLog.killed.isEmpty());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void autoClearKillsTheProcessesFoundInProcOnEachStart() throws Exception {
        TestApp.runApps(2);
        // A single service instance is started twice, which checks that every start clears again
        // and not just the first.
        ServiceController<Background_close_auto> service = Robolectric.buildService(Background_close_auto.class).create();
        for (int start = 1; start <= 2; start++) {
            KillLog.killed.clear();
            service.startCommand(0, start);
            long end = System.currentTimeMillis() + 10000;
            // The kills are awaited by polling for up to 10 s rather than expected to be done when
            // startCommand returns.
            while (!KillLog.killed.containsAll(RUNNING) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            // The message carries the start number and what was killed, to show which pass failed.
            assertTrue("start " + start + ": " + KillLog.killed, KillLog.killed.containsAll(RUNNING));
        }
    }
}
