/*
 * Drives the home screen's navigation drawer into the monitor list, battery details, settings and
 * about screens, and checks what each shows, stores or starts. drawer fires a menu item, idles the
 * main looper and returns whatever fragment then sits in the container. Items that open an
 * activity are followed instead by reading the Intent the shadow application recorded, and then
 * building that activity from it. The shadow's started and stopped queues give up each entry once
 * read. Reading them therefore both checks the effects of a step and clears them before the next
 * one.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Charge.Overlay_Charging;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.monitorModel;
import com.calvetec.gobattery.saver.volt.Monitor.MonitorAdaptor;
import com.calvetec.gobattery.saver.volt.Settings.BatteryDetails;
import com.calvetec.gobattery.saver.volt.Settings.Battery_Settings;
import com.google.android.material.navigation.NavigationView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {
    /**
     * Robolectric's application; its shadow records started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        TestApp.stopApps();
    }

    @Test
    public void monitorListsInstalledAppsWithDetailsButton() throws Exception {
        TestApp.installApp("com.example.app0");
        // The four startHome arguments are the same across these tests.
        Activity home = TestApp.startHome(50, 100, 0, 300);
        Fragment monitor = drawer(home, R.id.nav_monitor);
        RecyclerView rows = monitor.getView().findViewById(R.id.rv_monitor_main);
        View row = null;
        // Scans rows until the first whose label reads "App app0", which is the label given to the
        // installed com.example.app0.
        for (int i = 0; i < rows.getAdapter().getItemCount() && row == null; i++) {
            View candidate = TestApp.row(rows, i);
            if (TestApp.text(candidate, R.id.monitor_main_icon_Text).equals("App app0")) {
                row = candidate;
            }
        }
        assertNotNull("the installed app is listed", row);
        // The app's own package must never appear among the monitored apps.
        for (monitorModel listed : Custom_Save.Monitor_all_app_running) {
            assertNotEquals(app.getPackageName(), listed.getPackagename());
        }
        // The progress text such as "12%" has its "%" stripped and is parsed, giving 12. Only
        // values from 5 up to 14 pass.
        int usage = Integer.parseInt(TestApp.text(row, R.id.monitor_main_icon_progress_txt).replace("%", ""));
        assertTrue(usage >= 5 && usage < 15);

        // The row's button must open the platform's app details screen, with a "package:" URI for
        // that app.
        row.findViewById(R.id.monitor_main_viewbtn).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.app0", details.getDataString());

        // an entry added before the row: its button still opens its own app
        monitorModel added = new monitorModel();
        added.setTitle("Added");
        added.setPackagename("com.example.added");
        ((MonitorAdaptor) rows.getAdapter()).addItem(0, added);
        // Lets the RecyclerView process the insertion before the click.
        TestApp.idle();
        row.findViewById(R.id.monitor_main_viewbtn).performClick();
        assertEquals("package:com.example.app0", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void batteryDetailsShowsTheTenRows() throws Exception {
        Activity home = TestApp.startHome(50, 100, 0, 300);
        // The details item starts an activity rather than swapping a fragment, so the fragment
        // drawer returns is ignored.
        drawer(home, R.id.nav_details);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BatteryDetails.class.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(BatteryDetails.class, intent).setup().get();
        RecyclerView rows = details.findViewById(R.id.battery_detail_rv);
        // Idling lets the adapter bind its rows before they are counted.
        TestApp.idle();
        assertEquals(10, rows.getAdapter().getItemCount());
        // Rows 0, 4 and 9 are spot checks of the first, a middle and the last row's label and
        // value.
        assertEquals("Temperature", TestApp.text(TestApp.row(rows, 0), R.id.battery_detail_icon_Text));
        assertEquals("32.4C", TestApp.text(TestApp.row(rows, 0), R.id.battery_detail_icon_text1));
        assertEquals("Technology", TestApp.text(TestApp.row(rows, 4), R.id.battery_detail_icon_Text));
        assertEquals("Airplane Mode", TestApp.text(TestApp.row(rows, 9), R.id.battery_detail_icon_Text));
        assertEquals("374h 1m", TestApp.text(TestApp.row(rows, 9), R.id.battery_detail_icon_text1));
    }

    @Test
    public void settingsSwitchesPersistAndDriveServices() throws Exception {
        Activity home = TestApp.startHome(50, 100, 0, 300);
        Activity settings = openSettings(home);
        startedServices(); // drop what the home screen started
        SwitchCompat power = settings.findViewById(R.id.setting_switch);
        SwitchCompat reminder = settings.findViewById(R.id.setting_switch1);
        SwitchCompat smart = settings.findViewById(R.id.setting_switch2);
        SwitchCompat unit = settings.findViewById(R.id.setting_switch3);
        // All four switches start off, because nothing has stored them yet.
        assertFalse(power.isChecked() || reminder.isChecked() || smart.isChecked() || unit.isChecked());

        // One click each turns every switch on.
        power.performClick();
        reminder.performClick();
        smart.performClick();
        unit.performClick();
        Pref_DB prefs = new Pref_DB(app);
        // The third switch is stored under "smartswitch", not "setting_switch2".
        for (String key : new String[]{"setting_switch", "setting_switch1", "smartswitch", "setting_switch3"}) {
            assertTrue(key, prefs.getBoolean(key));
        }
        // Turning them on must have started both the notification service and the charging overlay
        // service.
        List<String> started = startedServices();
        assertTrue(started.contains(NotificationService.class.getName()));
        assertTrue(started.contains(Overlay_Charging.class.getName()));

        // smart off hands over to the lock screen service while the auto-clear flag is set
        prefs.putBoolean("smartswitch1", true);
        smart.performClick();
        assertFalse(prefs.getBoolean("smartswitch"));
        // After "smartswitch1" is set, turning smart off starts exactly one service, and that
        // service is Lock_Screen_Service.
        assertEquals(List.of(Lock_Screen_Service.class.getName()), startedServices());
        power.performClick();
        assertFalse(prefs.getBoolean("setting_switch"));
        // Drains the stopped-service queue. Turning power off must have stopped both services.
        List<String> stopped = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            stopped.add(i.getComponent().getClassName());
        }
        assertTrue(stopped.contains(Overlay_Charging.class.getName()));
        assertTrue(stopped.contains(NotificationService.class.getName()));

        // A fresh settings screen reads the stored values. Power and smart, clicked twice, are
        // off; reminder and unit, clicked once, stay on.
        Activity reopened = Robolectric.buildActivity(Battery_Settings.class).setup().get();
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.setting_switch)).isChecked());
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.setting_switch1)).isChecked());
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.setting_switch2)).isChecked());
        assertTrue(((SwitchCompat) reopened.findViewById(R.id.setting_switch3)).isChecked());
    }

    @Test
    public void aboutShowsNameAndVersion() throws Exception {
        Activity settings = openSettings(TestApp.startHome(50, 100, 0, 300));
        // The noti_lay9 row of the settings screen opens the about screen.
        settings.findViewById(R.id.noti_lay9).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutUSActivity.class.getName(), intent.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(AboutUSActivity.class, intent).setup().get();
        // The decor view is the root that TestApp.text searches for the text view.
        assertEquals(app.getString(R.string.app_name), TestApp.text(about.getWindow().getDecorView(), R.id.about_app_name));
        assertEquals("Version 1.0", TestApp.text(about.getWindow().getDecorView(), R.id.about_version));
    }

    private Activity openSettings(Activity home) {
        drawer(home, R.id.nav_settings);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Battery_Settings.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Battery_Settings.class, intent).setup().get();
    }

    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        // Pulls entries until the queue returns null. Every call empties it, which is why it also
        // serves to drop earlier starts.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static Fragment drawer(Activity home, int item) {
        ((NavigationView) home.findViewById(R.id.shitstuff)).getMenu().performIdentifierAction(item, 0);
        // Idling lets the fragment transaction or activity start triggered by the item take
        // effect.
        TestApp.idle();
        // The result is whatever fragment is in R.id.container. After an item that starts an
        // activity, that need not be a new fragment.
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
