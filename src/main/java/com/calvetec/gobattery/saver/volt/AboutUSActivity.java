/*
 * Shows the app's name and the installed version on the about screen, with a back control that
 * closes it. The version is read from the package manager's record of this app's own package.
 */
package com.calvetec.gobattery.saver.volt;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

/**
 * The app's name and version, opened from Settings.
 */
public class AboutUSActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.about_app_name)).setText(R.string.app_name);
        try {
            // The package is looked up by this app's own name; if NameNotFoundException is caught,
            // the version label keeps whatever text the layout gave it.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.about_version)).setText("Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes only this activity, so the user returns to whatever screen lies
                // beneath it.
                finish();
            }
        });
    }
}
