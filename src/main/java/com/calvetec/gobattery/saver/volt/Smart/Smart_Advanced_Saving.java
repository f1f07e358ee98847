/*
 * Lists every app in Custom_Save.installed_app as a checked row, plays a scanning animation, and
 * then offers a Fix button that hands the checked apps to OverlayShowingService. onCreate rebuilds
 * Custom_Save.smartCheckedData from scratch, with every app selected, before the adapter exists,
 * and the adapter edits that list as boxes are ticked. fix first makes sure the app can draw
 * overlays and sends the user to the system settings screen when it can't; the result comes back
 * through onActivityResult, which calls fix again. When fix succeeds, or when there are no apps,
 * finishExit hides the list and shows the finished state.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Constant;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.appinfo;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class Smart_Advanced_Saving extends AppCompatActivity {
    /**
     * Request codes for startActivityForResult; onActivityResult tells the two returns apart by
     * them.
     */
    static int AS_PERMISSION_REQ_CODE = 234;
    static int OVERLAY_PERMISSION_REQ_CODE = 1234;// Code for Overlay Permission
    Context context;
    RecyclerView smart_rv;
    ImageView backButton, progressbar, adv_finish_img;
    Smart_Advanced_Adaptor adapter;
    ArrayList<smartModel> data;
    Thread thread;
    TextView scannertxt, progresstxt, adv_finish_txt;
    Handler handler;
    /**
     * The background of adv_main_lay, cast in onCreate, so that background must be a
     * TransitionDrawable or the cast throws ClassCastException.
     */
    TransitionDrawable transition;
    Button fixbtn;
    SharedPreferences pref;
    LinearLayout adv_main_lay, alertlay, adv_finish_image_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is static, so it is cleared to drop selections left from an earlier visit;
        // initializeData then adds every row back.
        Custom_Save.smartCheckedData.clear();
        initializeData();
        // Set before progressBar_show, which loads its animation with this context.
        context = this;
        setContentView(R.layout.activity_smart__advanced__saving);
        smart_rv = findViewById(R.id.smart_advanced_saving_rv);
        backButton = findViewById(R.id.back);
        progressbar = findViewById(R.id.adv_scanner_progress);
        adv_finish_img = findViewById(R.id.adv_finish_image_layout_img);
        alertlay = findViewById(R.id.adv_alert_image_layout);
        scannertxt = findViewById(R.id.adv_scanner_txt);
        progresstxt = findViewById(R.id.adv_scanner_progress_txt);
        adv_finish_txt = findViewById(R.id.adv_finish_image_layout_txt);
        fixbtn = findViewById(R.id.adv_fix_btn);
        adv_main_lay = findViewById(R.id.adv_main_lay);
        pref = getSharedPreferences(Constant.pref_DB_timerCheck, MODE_PRIVATE);
        adv_finish_image_layout = findViewById(R.id.adv_finish_image_layout);
        fixbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click time is stored under Constant.pref_click_battery with commit, which
                // writes synchronously, even when fix then asks for permission and returns false.
                pref.edit().putLong(Constant.pref_click_battery, System.currentTimeMillis()).commit();
                if (fix(Smart_Advanced_Saving.this)) {
                    finishExit();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smart_rv.setLayoutManager(new LinearLayoutManager(this));
        smart_rv.setHasFixedSize(true);
        adapter = new Smart_Advanced_Adaptor(this, data);
        smart_rv.setAdapter(adapter);
        smart_rv.stopScroll();

        handler = new Handler();
        progressBar_show();
        progresstxt.setText("The following apps are running in background");
        AnimationSet set = new AnimationSet(true);
        transition = (TransitionDrawable) adv_main_lay.getBackground();
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_up);
        set.addAnimation(animation);
        // Each row's push_up animation starts half an animation duration after the previous row's.
        LayoutAnimationController controller =
                new LayoutAnimationController(set, 0.5f);
        smart_rv.setLayoutAnimation(controller);
        // With no apps there is nothing to fix, so the finished text is set and finishExit runs at
        // once.
        if (data.size() == 0) {
            adv_finish_txt.setText("Battery is already optimized");
            finishExit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            // Back from the overlay permission screen: once it is granted, Fix goes on.
            if (Settings.canDrawOverlays(getApplicationContext())) {
                if (fix(this)) {
                    finishExit();
                }
            } else {
                Toast.makeText(getApplicationContext(), "SYSTEM_ALERT_WINDOW permission not granted...", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == AS_PERMISSION_REQ_CODE) {
            // When the request sent with AS_PERMISSION_REQ_CODE returns, the overlay settings
            // screen opens next on API 23 and up, chaining the two permission screens.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                overlayperm();
            }
        }
    }

    private void initializeData() {
        // Builds a new list on each call. Every row is marked selected and also appended to
        // smartCheckedData, so the checkboxes and the shared list start out matching; for example,
        // three installed apps give three checked rows and three entries.
        data = new ArrayList<>();
        for (appinfo installedApp : Custom_Save.installed_app) {
            smartModel row = new smartModel();
            row.setIcon1(installedApp.icon);
            row.setTitle(installedApp.appname);
            row.setDes("Triggered Start");
            row.setPackagename(installedApp.pname);
            row.setSelected(true);
            data.add(row);
            Custom_Save.smartCheckedData.add(row);
        }
    }

    public void progressBar_show() {
        // The slide animation plays on the progress image, and its end handler hides the scanner
        // and, when there are apps, shows the warning and the Fix button.
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.adv_progress_slide);

        progressbar.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scannertxt.setVisibility(View.GONE);
                progressbar.setVisibility(View.GONE);
                // Runs forward over 1000 ms. finishExit reverses it over 500 ms. With nothing
                // listed, the finished state stays.
                if (data.size() != 0) {
                    transition.startTransition(1000);
                    alertlay.setVisibility(View.VISIBLE);
                    fixbtn.setVisibility(View.VISIBLE);
                }
                progressbar.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    public void fixbtn_onclick(View view) throws InterruptedException {
    }

    /**
     * Shared by the Fix click, the permission return and the empty-list case in onCreate.
     */
    public void finishExit() {
        scannertxt.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        alertlay.setVisibility(View.GONE);
        fixbtn.setVisibility(View.GONE);
        smart_rv.setVisibility(View.GONE);
        transition.reverseTransition(500);
        adv_finish_image_layout.setVisibility(View.VISIBLE);
        // One animation object is set on both the image and the text, so they play together.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.adv_smart_finish);
        adv_finish_img.setAnimation(anim);
        adv_finish_txt.setAnimation(anim);
    }

    public void overlayperm() {
        overlayperm(this);
    }

    /**
     * Static so that fix can call it with any Activity. The settings screen's result goes back to
     * that activity's onActivityResult under OVERLAY_PERMISSION_REQ_CODE.
     */
    static void overlayperm(Activity activity) {
        Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivityForResult(overlayIntent, OVERLAY_PERMISSION_REQ_CODE);

    }

    /**
     * The Fix button of Advanced and Notification Saving. Asks for the overlay permission when it
     * is missing (API 23 on); otherwise starts OverlayShowingService for the checked apps,
     * Custom_Save.smartCheckedData. True when the service was started.
     */
    static boolean fix(final Activity activity) {
        try {
            // Below API 23 the permission check is skipped and the else branch runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity.getApplicationContext())) {
                new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.CustomDialog))
                        .setTitle("Setting Permission")
                        .setMessage("You need to enable overlay setting.")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // OK opens the system screen and Cancel only closes the dialog;
                                // fix returns false either way, because the dialog does not block.
                                overlayperm(activity);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();

            } else {
                // An empty checked list does nothing and returns false, so the screen stays as it
                // is and the Fix button remains.
                if(Custom_Save.smartCheckedData.size()!=0) {
                    // The forcestop flag is written to Pref_DB before OverlayShowingService is
                    // started.
                    new Pref_DB(activity).putBoolean("forcestop", true);
                    activity.startService(new Intent(activity, OverlayShowingService.class));
                    return true;
                }
            }
        } catch (IllegalAccessError exception) {
            // An IllegalAccessError thrown in either branch is printed, and fix returns false.
            exception.printStackTrace();
        }
        return false;
    }

    public void unlockKey() {

    }


}
