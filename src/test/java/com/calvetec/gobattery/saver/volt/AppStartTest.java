/*
 * Robolectric start-up smoke tests. One test opens the home screen on a fixed battery reading,
 * saves a picture of it and checks the charge and temperature labels. The other opens every
 * activity the manifest lists and checks that each one builds a window.
 */
package com.calvetec.gobattery.saver.volt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Native graphics let screen.draw paint real pixels, and the qualifiers fix the screen at 360 by
 * 640 dp at xhdpi, so the saved picture always has the same size.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {

    @Test
    public void homeShowsTheBatteryBroadcast() throws Exception {
        // The labels are expected to show 45 of 100 as 45% and 324 as 32.4°C, since the battery
        // broadcast gives temperature in tenths of a degree.
        Activity home = TestApp.startHome(45, 100, BatteryManager.BATTERY_PLUGGED_USB, 324);
        View screen = home.getWindow().getDecorView();
        String charge = ((TextView) home.findViewById(R.id.home_charge_txt)).getText().toString();
        String temperature = ((TextView) home.findViewById(R.id.home_temp_txt)).getText().toString();
        System.out.println("Home screen: " + charge + ", " + temperature + ", "
                + ((TextView) home.findViewById(R.id.timeleft)).getText() + " "
                + ((TextView) home.findViewById(R.id.timeleft1)).getText());
        // Bitmap.createBitmap throws when the width or height is 0, so this step also requires the
        // decor view to have been laid out.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("45%", charge);
        assertEquals("32.4°C", temperature);
    }

    @After
    public void tearDown() throws Exception {
        // Stops the fake apps after each test so the next test starts without them.
        TestApp.stopApps();
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        TestApp.runApps(8);
        TestApp.startHome(45, 100, 0, 300);
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), info.name).putExtra("msg", "add");
            // Class.forName fails on a manifest entry that has no class, and asSubclass fails on
            // one that is not an Activity; setup() takes each activity through create, start and
            // resume before the check.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
            TestApp.idle();
            assertNotNull(info.name, activity.getWindow().getDecorView());
        }
    }
}
