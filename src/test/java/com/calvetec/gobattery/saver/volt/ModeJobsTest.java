/*
 * Tests the Mode screen reached from the home drawer: the list of modes, the write-settings
 * permission dialog, applying a mode to system settings, and the Mode_Edit editor that adds,
 * renames and deletes modes. A mode is stored in Pref_DB as a list of seven strings under its own
 * name, custom names are listed under custom_mode_main, and the applied row index is kept as
 * mode_selected. Prolong is row 0 and My mode row 3, and custom modes follow from row 4. Each test
 * starts unplugged at TestApp.startHome and reaches the rows through openModes.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Mode.Mode_Edit;
import com.google.android.material.navigation.NavigationView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModeJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads back the system settings that each applied mode writes.
     */
    private final ContentResolver resolver = app.getContentResolver();

    @After
    public void tearDown() throws Exception {
        TestApp.stopApps();
    }

    @Test
    public void modesAskForPermissionThenApplyProlong() throws Exception {
        ((WifiManager) app.getSystemService(WifiManager.class)).setWifiEnabled(true);
        // Wi-Fi and sync start on, so Prolong turning both off can be seen.
        ContentResolver.setMasterSyncAutomatically(true);
        Activity home = TestApp.startHome(50, 100, 0, 300);
        RecyclerView rows = openModes(home);
        assertEquals("Prolong", title(rows, 0));
        assertEquals("My mode", title(rows, 3));
        assertTrue("row 3 is checked while no mode is stored", radio(rows, 3).isChecked());

        // With WRITE_SETTINGS denied, tapping a mode asks for permission instead of applying it,
        // and OK opens the system page for this package.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        TestApp.row(rows, 0).performClick();
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Setting Permission", shadowOf(permission).getTitle().toString());
        permission.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        Intent grant = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + app.getPackageName(), grant.getDataString());

        // Once the op is allowed, on a device without Bluetooth, the tap shows the confirm dialog
        // titled with the mode's name.
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        ShadowBluetoothAdapter.setIsBluetoothSupported(false); // a device without Bluetooth
        TestApp.row(rows, 0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Prolong", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("Applied", ShadowToast.getTextOfLatestToast());

        // Prolong's values: 15 s timeout, brightness 12 of 255 in settings and 0.05 on the window
        // (both about 5 %), manual brightness, haptic off, normal ringer, Wi-Fi and sync off.
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(12, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals("5 % on the screen at once", 0.05f, home.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, app.getSystemService(AudioManager.class).getRingerMode());
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        // The applied index is stored, and the radio moves from row 3 to row 0.
        assertEquals(0, new Pref_DB(app).getInt("mode_selected"));
        assertTrue(radio(rows, 0).isChecked());
        assertFalse(radio(rows, 3).isChecked());
    }

    @Test
    public void modeEditorAddsRefusesAndDeletes() throws Exception {
        Activity home = TestApp.startHome(50, 100, 0, 300);
        RecyclerView rows = openModes(home);
        ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container)
                .getView().findViewById(R.id.mode_add_fab).performClick();
        // The Mode fragment's add button starts Mode_Edit with msg add.
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals("add", add.getStringExtra("msg"));

        Mode_Edit editor = Robolectric.buildActivity(Mode_Edit.class, add).setup().get();
        EditText name = editor.findViewById(R.id.edit_mode_edittxt);
        // Saving with no name shows a toast and a field error, and the editor stays open.
        editor.findViewById(R.id.edit_mode_fix_btn).performClick();
        assertEquals("Mode name is empty", ShadowToast.getTextOfLatestToast());
        assertEquals("Mode name is empty", name.getError().toString());
        assertFalse(editor.isFinishing());
        // A fresh editor saves Trip; the next one flips the first switch and tries the same name.
        save(Robolectric.buildActivity(Mode_Edit.class, add).setup().get(), "Trip");
        Mode_Edit duplicate = Robolectric.buildActivity(Mode_Edit.class, add).setup().get();
        duplicate.findViewById(R.id.mode_edit_switch).performClick();
        ((EditText) duplicate.findViewById(R.id.edit_mode_edittxt)).setText("Trip");
        duplicate.findViewById(R.id.edit_mode_fix_btn).performClick();
        assertEquals("Trip: Already Exist", ShadowToast.getTextOfLatestToast());
        // After the refusal the list holds one name, and Trip's third entry, vibrate, is still
        // off.
        assertEquals(Arrays.asList("Trip"), new Pref_DB(app).getListString("custom_mode_main"));
        assertEquals("the refused duplicate leaves the saved mode as it was", "off",
                new Pref_DB(app).getListString("Trip").get(2));

        // back home and into Mode again: the saved mode is the fifth row
        ((AppCompatActivity) home).getSupportFragmentManager().popBackStackImmediate();
        // Reopening Mode after popping the back stack rebuilds the list from storage.
        rows = openModes(home);
        assertEquals("Trip", title(rows, 4));

        // renamed in the editor: the listed mode takes the new name and the new settings
        Mode_Edit rename = openEditor(rows, 4);
        // The row 4 mode has its first switch flipped and is renamed, so both the list entry and
        // the record move to Road.
        rename.findViewById(R.id.mode_edit_switch).performClick();
        save(rename, "Road");
        assertEquals(Arrays.asList("Road"), new Pref_DB(app).getListString("custom_mode_main"));
        assertEquals("on", new Pref_DB(app).getListString("Road").get(2));
        ((AppCompatActivity) home).getSupportFragmentManager().popBackStackImmediate();
        rows = openModes(home);
        assertEquals("Road", title(rows, 4));

        // My mode, row 3, refuses deletion.
        Mode_Edit myMode = openEditor(rows, 3);
        shadowOf(myMode).clickMenuItem(R.id.action_delete);
        assertEquals("Cannot delete System Mode", ShadowToast.getTextOfLatestToast());

        // Deleting row 4 asks through an androidx dialog, so it is read with ShadowDialog rather
        // than ShadowAlertDialog; confirming empties the list and closes the editor.
        Mode_Edit trip = openEditor(rows, 4);
        shadowOf(trip).clickMenuItem(R.id.action_delete);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(new Pref_DB(app).getListString("custom_mode_main").isEmpty());
        assertTrue(trip.isFinishing());
    }

    /** Mode_Edit reads and writes the seven entries in MainMode's order, timeouts as "N_1" codes. */
    @Test
    public void modeEditorKeepsTheRecordOrder() throws Exception {
        Activity home = TestApp.startHome(50, 100, 0, 300);
        RecyclerView rows = openModes(home);
        Mode_Edit editor = openEditor(rows, 3);
        assertFalse("My mode keeps its name", editor.findViewById(R.id.edit_mode_edittxt).isEnabled());
        // My mode's stored defaults: 30 %, 15secs, vibrate off, haptic on.
        assertEquals("30%", TestApp.text(editor, R.id.edit_mode_brighttxt));
        assertEquals("15secs", TestApp.text(editor, R.id.edit_mode_timeouttxt));
        assertFalse(((SwitchCompat) editor.findViewById(R.id.mode_edit_switch)).isChecked());
        assertTrue("haptic is the last entry", ((SwitchCompat) editor.findViewById(R.id.mode_edit_switch4)).isChecked());

        ((SeekBar) brightnessDialog(editor).getChildAt(0)).setProgress(60);
        okBrightness();
        // Brightness set to 60, the fourth timeout item (shown as 2 min, stored as 2_1), then
        // vibrate and Bluetooth toggled before saving.
        editor.findViewById(R.id.edit_mode_timeoutLay).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        editor.findViewById(R.id.mode_edit_switch).performClick(); // vibrate
        editor.findViewById(R.id.mode_edit_switch2).performClick(); // bluetooth
        editor.findViewById(R.id.edit_mode_fix_btn).performClick();
        // Entries in order: brightness, timeout, vibrate, Wi-Fi, Bluetooth, sync, haptic.
        assertEquals(Arrays.asList("60", "2_1", "on", "off", "on", "off", "on"),
                new Pref_DB(app).getListString("My mode"));

        // Reopening must read each entry back into its own control.
        Mode_Edit again = openEditor(rows, 3);
        assertEquals("60%", TestApp.text(again, R.id.edit_mode_brighttxt));
        assertEquals("2 min", TestApp.text(again, R.id.edit_mode_timeouttxt));
        assertTrue(((SwitchCompat) again.findViewById(R.id.mode_edit_switch)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.mode_edit_switch1)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.mode_edit_switch2)).isChecked());
    }

    /** The brightness dialog stores the level or "auto", never a value MainMode cannot apply. */
    @Test
    public void brightnessDialogStoresLevelOrAuto() throws Exception {
        Activity home = TestApp.startHome(50, 100, 0, 300);
        RecyclerView rows = openModes(home);
        Mode_Edit editor = openEditor(rows, 3);
        // Opened and confirmed without moving the bar.
        brightnessDialog(editor);
        okBrightness();
        assertEquals("Ok without moving the bar keeps the level", "30%", TestApp.text(editor, R.id.edit_mode_brighttxt));
        ((SwitchCompat) ((ViewGroup) brightnessDialog(editor).getChildAt(1)).getChildAt(1)).performClick();
        // The Auto switch is child 1 of the dialog content's child 1; confirming after clicking it
        // shows Auto.
        okBrightness();
        assertEquals("Auto", TestApp.text(editor, R.id.edit_mode_brighttxt));
        // Saved as the lowercase word auto in entry 0.
        editor.findViewById(R.id.edit_mode_fix_btn).performClick();
        assertEquals("auto", new Pref_DB(app).getListString("My mode").get(0));
    }

    /** MainMode applies a stored record by index, decodes "N_1" timeouts, and "auto" brightness. */
    @Test
    public void storedModeIsAppliedByItsEntries() throws Exception {
        Pref_DB prefs = new Pref_DB(app);
        // Trip is stored directly, without the editor, with auto brightness and a 10_1 timeout.
        prefs.putListString("custom_mode_main", new ArrayList<>(Arrays.asList("Trip")));
        prefs.putListString("Trip", record("auto", "10_1", "on", "off", "on", "off", "on"));
        // Bluetooth starts off, so the mode turning it on can be seen.
        BluetoothAdapter.getDefaultAdapter().disable();
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        Activity home = TestApp.startHome(50, 100, 0, 300);
        RecyclerView rows = openModes(home);

        TestApp.row(rows, 4).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm message lists the seven entries in record order, with 10_1 shown as 10 mins.
        assertEquals("Screen Brightness:Auto \nScreen Timeout:10 mins \nVibrate:on\nWi-Fi:off\n"
                + "Bluetooth:on\nSync:off\nHaptic Feedback:on\n", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // Auto brightness sets mode 1, 10_1 gives 600000 ms, and vibrate on gives the vibrate
        // ringer.
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(600000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, app.getSystemService(AudioManager.class).getRingerMode());
        assertFalse(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED));
        assertEquals(4, prefs.getInt("mode_selected"));
        assertTrue(radio(rows, 4).isChecked());
        assertFalse(radio(rows, 3).isChecked());

        // An N_1 code is N minutes in ms, so 30_1 gives 30 × 60000 = 1800000; a bare number is
        // seconds, so 45 gives 45000.
        String[][] timeouts = {{"1_1", "60000"}, {"2_1", "120000"}, {"30_1", "1800000"}, {"45", "45000"}};
        for (String[] timeout : timeouts) {
            prefs.putListString("Trip", record("20", timeout[0], "off", "on", "off", "on", "off"));
            TestApp.row(rows, 4).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestApp.idle();
            assertEquals(timeout[0], Integer.parseInt(timeout[1]),
                    Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        }
        // The last record's brightness 20 is 20 % of 255, which is 51, in manual mode; its Wi-Fi
        // and sync entries turn both on.
        assertEquals(51, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertTrue(app.getSystemService(WifiManager.class).isWifiEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());

        // the applied mode cannot be deleted
        Mode_Edit trip = openEditor(rows, 4);
        // The delete is refused, and the list still holds Trip.
        shadowOf(trip).clickMenuItem(R.id.action_delete);
        assertEquals("Cannot delete active mode", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Trip"), prefs.getListString("custom_mode_main"));
    }

    /**
     * Sets the WRITE_SETTINGS app op for this app's uid and package in the AppOpsManager shadow.
     */
    private void setWriteSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens the editor's brightness dialog and returns its content: the seek bar, then the Auto row. */
    private static ViewGroup brightnessDialog(Mode_Edit editor) {
        editor.findViewById(R.id.edit_mode_brightLay).performClick();
        return (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /**
     * Confirms the latest dialog and idles, so the editor shows the result.
     */
    private static void okBrightness() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    /**
     * Builds a record from its entries in stored order, for putListString.
     */
    private static ArrayList<String> record(String... entries) {
        return new ArrayList<>(Arrays.asList(entries));
    }

    /**
     * Opens Mode from the drawer and returns the mode_rv list of the fragment then in
     * R.id.container.
     */
    private static RecyclerView openModes(Activity home) {
        ((NavigationView) home.findViewById(R.id.shitstuff)).getMenu().performIdentifierAction(R.id.nav_mode, 0);
        TestApp.idle();
        Fragment mode = ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rows = mode.getView().findViewById(R.id.mode_rv);
        TestApp.idle();
        return rows;
    }

    /**
     * Taps the row's edit image and checks that the Intent carries msg edit and the row as pos,
     * where -1 means it is missing.
     */
    private Mode_Edit openEditor(RecyclerView rows, int position) {
        TestApp.row(rows, position).findViewById(R.id.mode_editImg).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("edit", edit.getStringExtra("msg"));
        assertEquals(position, edit.getIntExtra("pos", -1));
        return Robolectric.buildActivity(Mode_Edit.class, edit).setup().get();
    }

    /**
     * A successful save must finish the editor.
     */
    private static void save(Mode_Edit editor, String name) {
        ((EditText) editor.findViewById(R.id.edit_mode_edittxt)).setText(name);
        editor.findViewById(R.id.edit_mode_fix_btn).performClick();
        assertTrue(editor.isFinishing());
    }

    private static String title(RecyclerView rows, int position) {
        return ((TextView) TestApp.row(rows, position).findViewById(R.id.mode_icon_Text)).getText().toString();
    }

    private static RadioButton radio(RecyclerView rows, int position) {
        return TestApp.row(rows, position).findViewById(R.id.mode_radiobutton);
    }
}
