/*
 * Shows the apps held in Custom_Save.noti_app_filter in a list, first playing a slide animation
 * over a scanner image and then revealing an alert and a Fix button. Before the adapter is built,
 * the selected rows are copied into Custom_Save.smartCheckedData. Tapping Fix, or coming back from
 * the overlay permission screen, calls Smart_Advanced_Saving.fix, and a true result runs
 * finishExit, which hides the scan views and shows the finish panel. With an empty list, onCreate
 * goes straight to the finish panel with an already-optimized message. The main layout's
 * TransitionDrawable background crossfades forward when the scan animation ends with apps, and
 * back on finish.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class Smart_Notification_Saving extends AppCompatActivity {

    RecyclerView smart_rv;
    ArrayList<smartModel> data;
    Smart_Advanced_Adaptor adapter;
    Handler handler;
    ImageView progressbar;

    LinearLayout alertlay, adv_finish_image_layout;
    Context context;
    CheckNoti_ListenerPerm noti_perm;
    TransitionDrawable transition;
    LinearLayout adv_noti_main_lay;

    Thread thread;
    ImageView backButton;
    Button fixbtn;
    TextView scannertxt, progresstxt, finishtxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = new ArrayList<>();
        // data now refers to the shared list itself, not a copy, so every later data.size() check
        // reads that list's current size.
        data = Custom_Save.noti_app_filter;
        // smartCheckedData keeps its own list of the checked rows, as in Advanced Saving, so the
        // adapter's uncheck removes the app from it and not the row from the screen.
        Custom_Save.smartCheckedData.clear();
        for (smartModel row : data) {
            if (row.isSelected()) {
                Custom_Save.smartCheckedData.add(row);
            }
        }
        // Set before progressBar_show(), which loads its animation through this context.
        context = Smart_Notification_Saving.this;
        setContentView(R.layout.activity_smart__notification__saving);
        smart_rv = findViewById(R.id.smart_notification_saving_rv);
        backButton = findViewById(R.id.back);
        progressbar = findViewById(R.id.adv_noti_scanner_progress);
        alertlay = findViewById(R.id.adv_noti_alert_image_layout);
        adv_finish_image_layout = findViewById(R.id.adv_finish_image_layout);
        fixbtn = findViewById(R.id.adv_noti_fix_btn);
        adv_noti_main_lay = findViewById(R.id.adv_noti_main_lay);
        scannertxt = findViewById(R.id.adv_noti_scanner_txt);
        progresstxt = findViewById(R.id.adv_noti_scanner_progress_txt);
        finishtxt = findViewById(R.id.adv_finish_image_layout_txt);
        progresstxt.setText("The following apps are secretly consuming power.");
        // Fix stops the listed apps the way Advanced Saving's Fix does.
        fixbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Smart_Advanced_Saving.fix(Smart_Notification_Saving.this)) {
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
        smart_rv.setLayoutManager(new LinearLayoutManager(Smart_Notification_Saving.this));
        smart_rv.setHasFixedSize(true);
        // The adapter receives the same shared list, so rows and size checks stay in step.
        adapter = new Smart_Advanced_Adaptor(Smart_Notification_Saving.this, data);
        smart_rv.setAdapter(adapter);
        handler = new Handler();
        // The end callback of this animation reads transition, which is assigned a few lines
        // below; transition must be set before the animation ends.
        progressBar_show();
        CheckNoti_ListenerPerm.CheckNoti_ListenerPerms(context);
        AnimationSet animationSet = new AnimationSet(true);
        // The layout's background must be a TransitionDrawable, or this cast throws
        // ClassCastException.
        transition = (TransitionDrawable) adv_noti_main_lay.getBackground();
        animationSet.addAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up));
        // A delay of 0.5 starts each row's push_up animation half an animation length after the
        // previous row's.
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(animationSet, 0.5f);
        smart_rv.setLayoutAnimation(layoutAnimationController);
        // On an empty list the scan animation still plays, but its end handler skips the alert,
        // the Fix button and the crossfade.
        if (data.size() == 0) {
            finishtxt.setText("Battery is already optimized");
            finishExit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay permission screen that Fix opened: once it is granted, Fix goes on
        // as in Advanced Saving.
        if (requestCode == Smart_Advanced_Saving.OVERLAY_PERMISSION_REQ_CODE && Settings.canDrawOverlays(getApplicationContext())
                && Smart_Advanced_Saving.fix(this)) {
            finishExit();
        }
    }

    /**
     * Replaces data with a new list of seven fixed rows, all with the same subtitle and icon and a
     * null fourth argument; the adapter keeps the old list.
     */
    private void initializeData() {
        data = new ArrayList<>();
        data.add(new smartModel("Textra", "Pushed notification", R.drawable.charge_icon, null, 1));
        data.add(new smartModel("Xendo Messaging", "Pushed notification", R.drawable.charge_icon, null, 1));
        data.add(new smartModel("Qk Sms", "Pushed notification", R.drawable.charge_icon, null, 2));
        data.add(new smartModel("Imsi get", "Pushed notification", R.drawable.charge_icon, null, 2));
        data.add(new smartModel("Google+", "Pushed notification", R.drawable.charge_icon, null, 2));
        data.add(new smartModel("Android Ultimate", "Pushed notification", R.drawable.charge_icon, null, 2));
        data.add(new smartModel("Gallery", "Pushed notification", R.drawable.charge_icon, null, 2));
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    /**
     * setAnimation, rather than startAnimation, attaches an animation whose start time is unset,
     * so it begins when the progress image is next drawn.
     */
    public void progressBar_show() {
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
                // The background crossfade, the alert and Fix show only when there are apps.
                if (data.size() != 0) {
                    startBackgroundTransition();
                    alertlay.setVisibility(View.VISIBLE);
                    fixbtn.setVisibility(View.VISIBLE);
                }
                // Detaches the finished animation from the now hidden image.
                progressbar.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Reached from Fix, from the overlay permission result, or directly from onCreate when the
     * list is empty; it hides the scanner, alert, button and list and then animates the finish
     * panel in.
     */
    private void finishExit() {
        scannertxt.setVisibility(View.GONE);
        progressbar.setVisibility(View.GONE);
        alertlay.setVisibility(View.GONE);
        fixbtn.setVisibility(View.GONE);
        smart_rv.setVisibility(View.GONE);
        // Reverse only when the list is non-empty, the same case in which startBackgroundTransition()
        // may have started the forward crossfade.
        if (data.size() != 0) {
            transition.reverseTransition(500);
        }
        adv_finish_image_layout.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.adv_smart_finish);
        adv_finish_image_layout.setAnimation(anim);
        adv_finish_image_layout.setAnimation(anim);
    }

    /**
     * Crossfades the background from its first layer to its second over 1000 ms; finishExit
     * reverses it.
     */
    private void startBackgroundTransition() {
        transition.startTransition(1000);
    }
}
