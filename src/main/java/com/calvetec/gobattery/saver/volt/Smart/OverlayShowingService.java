/*
 * Walks a list of chosen apps and opens each one's system app-details page, under a full-screen
 * animated overlay. onCreate takes Custom_Save.smartCheckedData as the list, adds the overlay
 * window and calls forcestopAll. forcestopAll handles the entry at stopCounter, advances the
 * counter and, after 3000 ms, passes control to nextOrStop. nextOrStop either loops back into
 * forcestopAll or stops the service and clears the "forcestop" preference once stopCounter reaches
 * the list size. The close button ends the run early, and onDestroy removes the overlay.
 */
package com.calvetec.gobattery.saver.volt.Smart;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Helper.Pref_DB;
import com.calvetec.gobattery.saver.volt.Model.smartModel;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;

public class OverlayShowingService extends Service implements View.OnClickListener {

    private WindowManager wm;
    private View overlayView;
    private ImageView closeimage, closeimage1, closeimage2;
    public ImageView closeimage3;
    private Button closeButton;
    private View topLeftView;
    private Button overlayedButton;
    private float offsetX;
    private float offsetY;
    private int originalXPos;
    private int originalYPos;
    private boolean moving;
    public ArrayList<smartModel> forceStopApp;

    /**
     * Index of the next entry of forceStopApp to handle; it equals the list size when the run is
     * over.
     */
    public int stopCounter;

    @Override
    public void onCreate() {
        super.onCreate();
        stopCounter = 0;
        // This is the same list object as Custom_Save.smartCheckedData, not a copy, so changes
        // made to it during a run change which apps are visited and when the run ends.
        forceStopApp = Custom_Save.smartCheckedData;
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        overlayView = inflater.inflate(R.layout.activity_smart__close, null, true);

        closeimage = overlayView.findViewById(R.id.closeimage);
        closeimage1 = overlayView.findViewById(R.id.closeimage1);
        closeimage2 = overlayView.findViewById(R.id.closeimage2);
        closeimage3 = overlayView.findViewById(R.id.closeimage3);

        closeButton = overlayView.findViewById(R.id.closebtn);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopForeground(true);
                stopSelf();
                // Setting the counter to the list size makes the callback already posted by
                // forcestopAll take nextOrStop's stop branch instead of opening another app's
                // page.
                stopCounter = forceStopApp.size();
                Pref_DB db = new Pref_DB(OverlayShowingService.this);
                db.putBoolean("forcestop", false);
            }
        });


        // Adding a TYPE_PHONE window over other apps needs the draw-over-apps permission that
        // SmartActivity.overlayperm asks for. FLAG_NOT_FOCUSABLE leaves key input to the window
        // beneath.
        wm.addView(overlayView, new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        ));

        // With stopCounter at 0 this handles the first entry now; later entries follow through
        // posted callbacks.
        forcestopAll();

        End_Animation_Close();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        // overlayView is nulled after removal so the view is never removed from the window manager
        // twice.
        super.onDestroy();
        if (overlayView != null) {
            wm.removeView(overlayView);
            overlayView = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    /**
     * Shows the app's icon, runs the first animation, then the second; when the second ends the
     * icon is hidden until the next app's call shows it again.
     */
    public void End_Animation_Icon( Drawable icon) {

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.force_stop_loading1);
        final Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.force_stop_loading2);


        // Clearing first drops any animation still attached from the previous app, since a new app
        // arrives every 3000 ms.
        closeimage3.clearAnimation();
        closeimage3.setImageDrawable(icon);
        closeimage3.setVisibility(View.VISIBLE);
        closeimage3.setAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeimage3.clearAnimation();
                closeimage3.setAnimation(anim1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        anim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                closeimage3.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    public void End_Animation_Close() {

        final Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.force_stop_rotate);
        final Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.force_stop_rotate);
        final Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.force_stop_rotate);

        //pulse animation for the close icon
        closeimage.setAnimation(AnimationUtils.loadAnimation(this, R.anim.force_stop_pulse));

        closeimage1.setAnimation(anim1);

        closeimage2.setAnimation(anim3);

    }


    /**
     * Goes on with the next app, or ends the run and clears "forcestop" once the last is done.
     */
    private void nextOrStop() {
        // Trace for three entries, none of them this app: the counter becomes 1, 2 and 3 as the
        // pages open. The callback after the third page sees 3 == size and stops.
        if (stopCounter != forceStopApp.size()) {
            forcestopAll();
        } else {
            stopSelf();
            Pref_DB db = new Pref_DB(OverlayShowingService.this);
            db.putBoolean("forcestop", false);
        }
    }

    /**
     * Expects stopCounter to index an existing entry. Entries for this app's own package are
     * skipped by recursing straight to the next one, or by ending the run when it is the last.
     */
    public void forcestopAll() {

        final String packageName = forceStopApp.get(stopCounter).getPackagename();
        Drawable icon = forceStopApp.get(stopCounter).getIcon1();
        if (packageName.equals(this.getPackageName())) {
            // Own-package entries advance with no page and no delay. For [x, this app, y], x opens
            // at 0 ms; at 3000 ms the callback skips this app and opens y at once, and the run
            // stops at 6000 ms.
            stopCounter++;
            nextOrStop();
        } else {

            // The counter is advanced before the delay so the posted callback already sees the
            // next index.
            stopCounter++;
            End_Animation_Icon(icon);
            Intent intent = AppDetailsIntent(this,packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);


            // Waits 3000 ms on the thread that created the Handler before the next app or
            // stopping; the "forcestop" preference is cleared once the last app is done.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    nextOrStop();

                }
            }, 3000);

        }

    }

    private Intent AppDetailsIntent(Context context, String pname) {
        // From API 9 the page opens through the public ACTION_APPLICATION_DETAILS_SETTINGS action
        // with a package: URI. Older releases are reached through the settings app's
        // InstalledAppDetails component, with the package passed in an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK is needed because a Service context has no task of its own.
            // NO_HISTORY drops the page from the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setData(Uri.parse("package:" + pname));
            return intent;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
        intent.putExtra("com.android.settings.ApplicationPkgName", pname);
        return intent;
    }
}
