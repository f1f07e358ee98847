/*
 * Shows its layout in a full-size window anchored to the bottom of the screen, with no dimming of
 * what lies behind it; btnclick opens the system app-details settings page for one fixed package.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

public class Smart_Close extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart__close);

        Window win = Smart_Close.this.getWindow();
        // Lays the window out in the whole screen and keeps it touchable, for the button.
        win.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        // Removes the dimming so the screen behind keeps its full brightness.
        win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        win.setGravity(Gravity.BOTTOM);

    }


    public void btnclick(View view) {
        // ACTION_APPLICATION_DETAILS_SETTINGS takes the target package as a "package:" URI in the
        // intent data.
        Intent stopIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        stopIntent.setData(Uri.parse("package:com.android.chrome"));
        startActivity(stopIntent);
    }
}
