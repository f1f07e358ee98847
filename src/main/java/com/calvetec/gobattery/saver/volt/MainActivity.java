package com.calvetec.gobattery.saver.volt;

import android.app.Application;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Util.ContextUtil;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

/**
 * The launcher activity: sets up the shared state and shows the home screen in its container.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The application the shared lists were filled for, so that they are filled once per process.
     */
    private static Application filledFor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ContextUtil.sApplicationContext = getApplicationContext();
        if (filledFor != getApplication()) {
            filledFor = getApplication();
            // user apps, then system apps (the monitor list and Installed_Cached read them), then
            // the running processes with their icons
            Custom_Save.getPackages(getApplicationContext(), false);
            Custom_Save.getPackages(getApplicationContext(), true);
            Custom_Save.getProcess(getApplicationContext());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new MainBatteryDetailFragment())
                    .commit();
        }
    }
}
