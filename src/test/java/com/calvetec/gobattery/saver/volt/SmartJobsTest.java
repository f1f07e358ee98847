/*
 * Covers the Smart features. It tests the SmartActivity switch rows and the services they start
 * and stop, and the two saving screens with their Fix buttons. It also tests the
 * OverlayShowingService run that opens each chosen app's details screen in turn,
 * MyAccessibilityService pressing Force stop and OK, and Smart_Close. These parts share static
 * state (Custom_Save.smartCheckedData, noti_app_list, noti_app_filter,
 * MyAccessibilityService.isEnabled) plus the "forcestop" preference, so tearDown resets the static
 * flags and lists. Helpers read the shadow application's started and stopped queues one entry at a
 * time. Each step's assertion therefore depends on drainStarted having emptied the earlier
 * entries.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Charge.Overlay_Charging;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.calvetec.gobattery.saver.volt.Smart.Notification_Service;
import com.calvetec.gobattery.saver.volt.Smart.OverlayShowingService;
import com.calvetec.gobattery.saver.volt.Smart.SmartActivity;
import com.calvetec.gobattery.saver.volt.Smart.Smart_Advanced_Saving;
import com.calvetec.gobattery.saver.volt.Smart.Smart_Close;
import com.calvetec.gobattery.saver.volt.Smart.Smart_Notification_Saving;
import com.google.android.material.navigation.NavigationView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartJobsTest {
    /**
     * Robolectric's application; its shadow records every activity and service start and stop.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Resets the static state that other tests read. smartCheckedData gets a new list, so a
        // list held by an old adapter is not reused.
        TestApp.stopApps();
        MyAccessibilityService.isEnabled = false;
        Custom_Save.noti_app_filter.clear();
        Custom_Save.smartCheckedData = new ArrayList<>();
    }

    @Test
    public void smartScreenSwitchesRunTheirServicesAndRowsOpenTheSavingScreens() throws Exception {
        TestApp.runApps(1);
        Activity home = TestApp.startHome(45, 100, 0, 300);
        ((NavigationView) home.findViewById(R.id.shitstuff)).getMenu().performIdentifierAction(R.id.nav_smart, 0);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SmartActivity.class.getName(), open.getComponent().getClassName());
        // The screen is built from the very Intent the home screen sent.
        RecyclerView rv = smartRows(open);
        // The screen has five switch or shortcut rows.
        assertEquals(5, rv.getAdapter().getItemCount());
        // Drops everything the home and Smart screens started, so only the toggles' effects are
        // read below.
        drainStarted();

        Pref_DB db = new Pref_DB(app);
        toggle(rv, 3); // Screen Lock Auto-Clear alone
        assertTrue(db.getBoolean("smartswitch1"));
        // Turning auto-clear on starts the lock screen service and stops the charging overlay.
        // This is the reverse of the swap at row 2 below.
        assertEquals(Lock_Screen_Service.class.getName(), service(true));
        assertEquals(Overlay_Charging.class.getName(), service(false));
        toggle(rv, 2); // Smart Charging takes over
        assertTrue(db.getBoolean("smartswitch"));
        assertEquals(Overlay_Charging.class.getName(), service(true));
        assertEquals(Lock_Screen_Service.class.getName(), service(false));
        // Row 4 controls "smartswitch2" and starts or stops Background_close_auto on each click.
        toggle(rv, 4);
        assertTrue(db.getBoolean("smartswitch2"));
        assertEquals(Background_close_auto.class.getName(), service(true));
        toggle(rv, 4);
        assertFalse(db.getBoolean("smartswitch2"));
        assertEquals(Background_close_auto.class.getName(), service(false));
        // A new SmartActivity shows row 2 as checked. The state comes from the stored preference,
        // not from the earlier screen's views.
        assertTrue(((Checkable) TestApp.row(smartRows(new Intent()), 2).findViewById(R.id.r_smart_switch)).isChecked());
        // a switch row's holder bound again for another row leaves the first row's setting
        rv.getAdapter().bindViewHolder(rv.findViewHolderForAdapterPosition(2), 4);
        assertTrue(db.getBoolean("smartswitch"));
        // Drops the starts and stops left by rebinding, before the row taps below.
        drainStarted();

        // rows 0 and 1 ask for the accessibility service / notification access first
        MyAccessibilityService.isEnabled = false;
        // Rows 0 and 1 are tapped through touch events rather than performClick, so the
        // RecyclerView's own touch handling decides the click.
        tap(rv, 0);
        // With the service off, the tap must open the accessibility settings screen rather than
        // the saving screen.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, opened());
        MyAccessibilityService.isEnabled = true;
        tap(rv, 0);
        assertEquals(Smart_Advanced_Saving.class.getName(), opened());
        tap(rv, 1);
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, opened());
        // Grants notification access by listing Notification_Service, so the next tap opens the
        // saving screen.
        allowNotificationListener();
        tap(rv, 1);
        assertEquals(Smart_Notification_Saving.class.getName(), opened());
    }

    @Test
    public void advancedSavingListsRunningAppsAndFixAsksForOverlayThenStartsForceStop() throws Exception {
        TestApp.runApps(2);
        TestApp.installApp("com.example.idle"); // installed, not running: not listed
        TestApp.runProcess(app.getPackageName(), "sleep 120"); // the app itself: not listed
        TestApp.startHome(45, 100, 0, 300);
        // The screen reads the processes that TestApp.runApps started and startHome scanned.
        Activity adv = Robolectric.buildActivity(Smart_Advanced_Saving.class).setup().get();
        TestApp.idle();
        RecyclerView rv = adv.findViewById(R.id.smart_advanced_saving_rv);
        // Only the two running apps are listed; the idle app and this app are not.
        assertEquals(2, rv.getAdapter().getItemCount());
        List<String> listed = packages(Custom_Save.smartCheckedData);
        assertTrue(listed.containsAll(Arrays.asList("com.example.app0", "com.example.app1")));
        // The label is "App " plus the package's last part. For com.example.app1 that is "App
        // app1".
        View second = TestApp.row(rv, 1);
        assertEquals("App " + listed.get(1).replace("com.example.", ""),
                ((TextView) second.findViewById(R.id.smart_advanced_icon_Text)).getText().toString());
        // Rows start checked. Unchecking the second row removes only its package from
        // smartCheckedData, leaving the first.
        assertTrue(((Checkable) second.findViewById(R.id.smart_advanced_checkbox)).isChecked());
        second.findViewById(R.id.smart_advanced_checkbox).performClick();
        assertEquals(listed.subList(0, 1), packages(Custom_Save.smartCheckedData));
        drainStarted();

        adv.findViewById(R.id.adv_fix_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to enable overlay setting.", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(app).getNextStartedService());
        // The positive button must lead to the overlay permission screen. That screen is opened
        // for a result from the activity itself, so it is read from the activity's shadow.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent overlayScreen = shadowOf(adv).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlayScreen.getAction());

        // granted there: back on the screen, Fix goes on
        ShadowSettings.setCanDrawOverlays(true);
        // Delivering the result makes the screen retry Fix. That starts the overlay service and
        // sets "forcestop".
        shadowOf(adv).receiveResult(overlayScreen, Activity.RESULT_OK, null);
        assertEquals(OverlayShowingService.class.getName(), service(true));
        assertTrue(new Pref_DB(app).getBoolean("forcestop"));
    }

    @Test
    public void forceStopRunOpensEachAppsDetailsEveryThreeSecondsUntilClosed() throws Exception {
        TestApp.runApps(2);
        TestApp.startHome(45, 100, 0, 300);
        // With overlay permission already granted, Fix starts the run straight away.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(Smart_Advanced_Saving.class).setup().get().findViewById(R.id.adv_fix_btn).performClick();
        List<String> apps = packages(Custom_Save.smartCheckedData);
        // Drops the service start from Fix. Robolectric does not create started services, so the
        // test builds one itself below.
        drainStarted();
        // The looper clock only moves when the test advances it, so this is the time the schedule
        // below counts from.
        long start = SystemClock.uptimeMillis();
        ServiceController<OverlayShowingService> controller = Robolectric.buildService(OverlayShowingService.class).create();
        OverlayShowingService service = controller.get();
        // The shadow window manager keeps every view the service added as a window.
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(WindowManager.class));
        // The overlay is the last window view added.
        View overlay = windows.getViews().get(windows.getViews().size() - 1);
        ImageView icon = overlay.findViewById(R.id.closeimage3);
        // The overlay first shows the first checked app's own icon drawable.
        assertSame(Custom_Save.smartCheckedData.get(0).getIcon1(), icon.getDrawable());
        // Creating the service opens the first app's details screen at once.
        assertEquals("package:" + apps.get(0), detailsScreen());
        // A one-slot array lets the lambda pass its result out.
        Object[] secondIcon = new Object[1];
        // the next app comes 3 s after the first; its icon animates for 1.6 s
        new Handler(Looper.getMainLooper()).postAtTime(() -> secondIcon[0] = icon.getVisibility() == View.VISIBLE ? icon.getDrawable() : null, start + 3500);
        // Three seconds later the second app's details screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("package:" + apps.get(1), detailsScreen());
        // Read while the second app's screen is open. The check that uses it waits until the end,
        // so the cleanup steps still run first.
        boolean setForSecondApp = new Pref_DB(app).getBoolean("forcestop");

        // The close button stops the service and clears "forcestop".
        overlay.findViewById(R.id.closebtn).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(new Pref_DB(app).getBoolean("forcestop"));
        // Another 3 s passes after the close, and no further details screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Destroying the service must also remove the overlay window.
        controller.destroy();
        assertFalse(windows.getViews().contains(overlay));
        // the accessibility service presses Force stop only while "forcestop" is set
        assertTrue("forcestop was cleared before the second app's details screen", setForSecondApp);
        assertSame("the second app's icon shows", Custom_Save.smartCheckedData.get(1).getIcon1(), secondIcon[0]);
    }

    @Test
    public void forceStopRunEndsAtThisAppsOwnEntry() throws Exception {
        TestApp.installApp("com.example.app0");
        // A list built by hand: an installed app, then this app's own package.
        Custom_Save.smartCheckedData = new ArrayList<>();
        for (String pkg : new String[]{"com.example.app0", app.getPackageName()}) {
            smartModel row = new smartModel();
            row.setPackagename(pkg);
            Custom_Save.smartCheckedData.add(row);
        }
        // Set beforehand, as Fix would do.
        new Pref_DB(app).putBoolean("forcestop", true);
        OverlayShowingService service = Robolectric.buildService(OverlayShowingService.class).create().get();
        assertEquals("package:com.example.app0", detailsScreen());
        // At the 3 s step the next entry is this app itself. Instead of opening its details
        // screen, the service stops itself and clears "forcestop".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(new Pref_DB(app).getBoolean("forcestop"));
    }

    @Test
    public void accessibilityServicePressesForceStopAndOkOnlyWhileForcestopIsSet() {
        MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class).create().get();
        AccessibilityNodeInfo forceStop = button("Force stop");
        AccessibilityNodeInfo ok = button("OK");
        // A window-state change, the kind of event raised when a settings screen opens.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        // The expected record: exactly one click action.
        List<Integer> click = Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK);

        // The active window contains only the Force stop button.
        shadowOf(service).setRootInActiveWindow(window(forceStop));
        // With "forcestop" unset, the same event leads to no click.
        service.onAccessibilityEvent(event);
        assertTrue(shadowOf(forceStop).getPerformedActions().isEmpty());
        new Pref_DB(app).putBoolean("forcestop", true);
        // With "forcestop" set, the button gets exactly one click.
        service.onAccessibilityEvent(event);
        assertEquals(click, shadowOf(forceStop).getPerformedActions());
        shadowOf(service).setRootInActiveWindow(window(ok)); // the confirmation
        service.onAccessibilityEvent(event);
        // The OK button in the next window gets one click as well.
        assertEquals(click, shadowOf(ok).getPerformedActions());
    }

    @Test
    public void notificationSavingListsRunningAppsThatNotifiedOnceInOrderAndFixStopsThem() throws Exception {
        TestApp.runApps(2);
        TestApp.installApp("com.example.idle");
        TestApp.startHome(45, 100, 0, 300);
        // Notification access must be granted before the listener is created.
        allowNotificationListener();
        Notification_Service listener = Robolectric.buildService(Notification_Service.class).create().get();
        // A notification from app1 that is already showing, with id 1.
        shadowOf(listener).addActiveNotification("com.example.app1", 1, new Notification());
        // the Smart screen's "list" broadcast adds the notifications already showing
        smartRows(new Intent());
        assertEquals(Arrays.asList("com.example.app1"), Custom_Save.noti_app_list);
        // Five posts: app0, app1, idle, unknown, then app0 again. The list becomes app1 (already
        // in it), app0, idle, unknown. A package that repeats is not added again, and the list
        // keeps no installed or running check.
        for (String pkg : new String[]{"com.example.app0", "com.example.app1", "com.example.idle", "com.example.unknown", "com.example.app0"}) {
            listener.onNotificationPosted(posted(listener, pkg));
        }
        assertEquals(Arrays.asList("com.example.app1", "com.example.app0", "com.example.idle", "com.example.unknown"),
                Custom_Save.noti_app_list);

        Activity saving = Robolectric.buildActivity(Smart_Notification_Saving.class).setup().get();
        TestApp.idle();
        RecyclerView rv = saving.findViewById(R.id.smart_notification_saving_rv);
        // Only app1 and app0 are both running and in the list. The idle app is installed but not
        // running, and the unknown package is not installed.
        assertEquals(2, rv.getAdapter().getItemCount());
        // Rows follow noti_app_list order, so app1 comes first.
        assertEquals("App app1", ((TextView) TestApp.row(rv, 0).findViewById(R.id.smart_advanced_icon_Text)).getText().toString());
        assertEquals("Pushed notification", ((TextView) TestApp.row(rv, 1).findViewById(R.id.smart_advanced_icon_text1)).getText().toString());
        drainStarted();
        ShadowSettings.setCanDrawOverlays(true);
        // Fix hands the checked rows, in the same order, to the overlay service and sets
        // "forcestop".
        saving.findViewById(R.id.adv_noti_fix_btn).performClick();
        assertEquals(OverlayShowingService.class.getName(), service(true));
        assertEquals(Arrays.asList("com.example.app1", "com.example.app0"), packages(Custom_Save.smartCheckedData));
        assertTrue(new Pref_DB(app).getBoolean("forcestop"));

        // a second visit lists the same apps; an uncheck drops the app, not the other rows
        rv = Robolectric.buildActivity(Smart_Notification_Saving.class).setup().get().findViewById(R.id.smart_notification_saving_rv);
        TestApp.idle();
        assertEquals(2, rv.getAdapter().getItemCount());
        // Unchecking the first row keeps both rows on screen, but removes app1 from
        // smartCheckedData.
        TestApp.row(rv, 0).findViewById(R.id.smart_advanced_checkbox).performClick();
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(Arrays.asList("com.example.app0"), packages(Custom_Save.smartCheckedData));
    }

    @Test
    public void smartCloseButtonOpensChromesAppDetails() {
        Activity close = Robolectric.buildActivity(Smart_Close.class).setup().get();
        // A result of 0 means FLAG_NOT_TOUCHABLE is clear, so the window accepts touches.
        assertEquals("touchable", 0, close.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        close.findViewById(R.id.closebtn).performClick();
        assertEquals("package:com.android.chrome", detailsScreen());
    }

    private RecyclerView smartRows(Intent intent) {
        // An empty Intent is enough when only the rows or the screen's side effects are needed.
        Activity smart = Robolectric.buildActivity(SmartActivity.class, intent).setup().get();
        // Idling lets the adapter bind rows and lets posted broadcasts run.
        TestApp.idle();
        return smart.findViewById(R.id.smart_rv);
    }

    private void drainStarted() {
        // Because || stops at the first true result, each pass takes one entry from the first
        // non-empty queue. The loop ends only when all three queues return null in the same pass.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null
                || shadowOf(app).getNextStoppedService() != null) {
        }
    }

    /** The next screen the app opened: its class, or the settings action. */
    private String opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Settings intents carry an action and no component, so they come back as the action
        // string.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    private String service(boolean started) {
        // Takes the next entry from the started or the stopped queue and gives its class name.
        Intent intent = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
        return intent.getComponent().getClassName();
    }

    private String detailsScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Every caller expects the app details action, so it is checked here before the URI is
        // returned.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        return intent.getDataString();
    }

    private void allowNotificationListener() {
        // The secure setting holds flattened component names. Listing Notification_Service there
        // makes the app see notification access as granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, Notification_Service.class).flattenToString());
    }

    private static void toggle(RecyclerView rv, int position) {
        // Clicks the switch view itself, not the row.
        TestApp.row(rv, position).findViewById(R.id.r_smart_switch).performClick();
    }

    /** A finger tap on the row: down and up at its centre, through the RecyclerView. */
    private static void tap(RecyclerView rv, int position) {
        View row = TestApp.row(rv, position);
        // getX and getY are relative to the RecyclerView, so this centre is in the coordinates
        // that dispatchTouchEvent expects.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart count as a tap, not a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The click is handled on the main looper, so it is idled before the caller checks.
        TestApp.idle();
    }

    private static List<String> packages(List<smartModel> rows) {
        // Package names in list order, which the tests compare directly.
        List<String> names = new ArrayList<>();
        for (smartModel row : rows) {
            names.add(row.getPackagename());
        }
        return names;
    }

    /** Shows a notification of the package; the listener is then told it was posted. */
    private static StatusBarNotification posted(Notification_Service listener, String pkg) {
        // Id 2 differs from the id 1 used in the test, so app1 gets a second active notification
        // rather than a replaced one.
        String key = shadowOf(listener).addActiveNotification(pkg, 2, new Notification());
        // The listener must receive the StatusBarNotification object from its own active list,
        // found by the key that was returned.
        for (StatusBarNotification sbn : listener.getActiveNotifications()) {
            if (sbn.getKey().equals(key)) {
                return sbn;
            }
        }
        // The key is the failure message if the notification is not found.
        throw new AssertionError(key);
    }

    private static AccessibilityNodeInfo button(String label) {
        // A clickable, enabled node that carries the label text.
        AccessibilityNodeInfo button = AccessibilityNodeInfo.obtain();
        button.setText(label);
        button.setClickable(true);
        button.setEnabled(true);
        return button;
    }

    /** The active window's root; the system's text search finds the button. */
    private static AccessibilityNodeInfo window(final AccessibilityNodeInfo button) {
        // Only the text search is overridden. The service can reach the button through that search
        // alone.
        return new AccessibilityNodeInfo() {
            @Override
            public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
                // A case-insensitive substring match. A search for "force stop" finds "Force
                // stop", while a search for "OK" against "Force stop" gives an empty list, not
                // null.
                return button.getText().toString().toLowerCase().contains(text.toLowerCase())
                        ? Arrays.asList(button) : new ArrayList<AccessibilityNodeInfo>();
            }
        };
    }
}
