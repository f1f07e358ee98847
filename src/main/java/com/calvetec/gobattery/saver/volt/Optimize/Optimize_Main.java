/*
 * Runs the optimize screen, taking its process lists and icon grid from Custom_Save's static
 * fields and starting a thread that posts a new scanning label to the status text every second. At
 * the same time it fills the circular progress bar over ten seconds and asks Optimize_Kill to kill
 * the listed background processes. After ten seconds it switches to a done mark through two
 * chained view animations, grow then shake, and the end of the shake triggers a network check. The
 * static animator is shared across instances and released in onDestroy.
 */
package com.calvetec.gobattery.saver.volt.Optimize;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Animation.ArcProgress;
import com.calvetec.gobattery.saver.volt.Animation.HoloCircularProgressBar;
import com.calvetec.gobattery.saver.volt.Animation.ProgressWheel;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Model.maingridModel;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;

public class Optimize_Main extends AppCompatActivity {
    public static ActivityManager manager;
    public static ArrayList<Integer> check_cb = new ArrayList<>();
    public static int count = 0;
    /**
     * Starts at -1 and is passed as the count argument to Optimize_Kill in onCreate.
     */
    public static int killoptimizeCount = -1;
    /**
     * Overwritten in onCreate with Custom_Save's lists, so these hold whatever Custom_Save held
     * when the screen opened.
     */
    public static List<ProcessManager.Process> pmanager;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess;
    public static ArrayList<Drawable> appIcons;
    /**
     * Replaced on every animate() call, so it only refers to the most recently started animation.
     * Cancelled and cleared when the activity is destroyed.
     */
    private static ObjectAnimator mProgressBarAnimator;
    public RecyclerView Optimize_rv;
    public HoloCircularProgressBar mHoloCircularProgressBar;
    public ProgressWheel pw;
    public TextView scanStatusText;
    public Handler handler;
    public RelativeLayout optimizelay1, optimizelay2;
    public ArrayList<maingridModel> optimizeArrayList;
    public ImageView backButton;
    public Thread thread1;
    public Boolean optimizeFinish = false;
    public AsyncTask task;
    public ProgressWheel optimize_mark_done_outer;
    public Timer t = new Timer();
    public Timer t1 = new Timer();
    /**
     * Walks seven scan labels, sleeping one second before each and posting the text change through
     * handler because views may only be touched on the UI thread; a full run takes about seven
     * seconds. It must not start before handler is assigned.
     */
    Thread scanner = new Thread(new Runnable() {
        @Override
        public void run() {
            String[] scanLabels = {"Power Consumption app(s)", "Phone Temp", "Notification items", "Screen Settings", "Quick Saver", "Mode Setting", "Auto-start in background"};
            for (final String scanLabel : scanLabels) {
                try {
                    Thread.sleep(1000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scanStatusText.setText("Scanning:" + scanLabel);
                        }
                    });

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    });
    private ImageView circle_out, optimize_mark_done;
    private Custom_Save custom_save;
    private int progress = 100;
    private ArcProgress useProgress;

    /**
     * Gives a ProgressWheel a white rim and contour, a transparent centre and a black bar 1dp wide
     * and 100dp long, clearing any rim shader so the flat rim colour shows.
     */
    private static void styleRandom(ProgressWheel pw, Context context) {
        pw.setRimShader(null);
        pw.setRimColor(Color.WHITE);
        pw.setCircleColor(Color.TRANSPARENT);
        pw.setBarColor(0xFF000000);
        pw.setContourColor(Color.WHITE);
        pw.setBarWidth(pxFromDp(context, 1f));
        pw.setBarLength(pxFromDp(context, 100f));
        pw.setSpinSpeed(4f);
        pw.setDelayMillis(3);
    }

    /**
     * Multiplies by screen density and truncates: 100dp at density 2.75 gives 275px, while 1dp at
     * density 0.75 gives 0.
     */
    public static int pxFromDp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Paints the wheel's rim with a one-pixel-high strip of two random ARGB colours, tiled in both
     * directions by the shader.
     */
    private static void randomBg(ProgressWheel pw) {
        Random random = new Random();

        int c1 = random.nextInt();
        int c2 = random.nextInt();

        // Both values are 8, 16 or 24; indices above gradientChange get c1 and the rest get c2.
        // For length 16 and change 8, pixels 0 to 8 are c2 and 9 to 15 are c1. When gradientChange
        // is at least gradientLength - 1, as with 8 and 8 or 16 and 24, the whole strip is c2.
        int gradientLength = (random.nextInt(3) + 1) * 8;
        int gradientChange = (random.nextInt(3) + 1) * 8;

        int[] colors = new int[gradientLength];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = i > gradientChange ? c1 : c2;
        }

        pw.setRimShader(new BitmapShader(Bitmap.createBitmap(colors, colors.length, 1, Bitmap.Config.ARGB_8888), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two new lists are replaced at once by Custom_Save's static lists, so those must be
        // filled before this activity starts; the kill call below walks them.
        pmanager = new ArrayList<>();
        runningprocess = new ArrayList<>();
        pmanager = Custom_Save.pmanager;
        runningprocess = Custom_Save.runningprocess;

        custom_save = new Custom_Save();
        // This is Custom_Save's own list object, not a copy, so the grid shows exactly the entries
        // stored there.
        optimizeArrayList = Custom_Save.process_icon_arraylist;
        setContentView(R.layout.activity_optimize__main);
        AdView adView = new AdView(this, getString(R.string.fb_banner4), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);

        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

                Log.d("banner", "" + adError.getErrorMessage());
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        adView.loadAd();


        backButton = (ImageView) findViewById(R.id.back);
        Optimize_rv = (RecyclerView) findViewById(R.id.optimize_rv);
        mHoloCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
        scanStatusText = (TextView) findViewById(R.id.optimize_txtv);
        // Created on the main thread and assigned before scanner starts, since the thread posts
        // every label update through it.
        handler = new Handler();
        scanner.start();
        circle_out = (ImageView) findViewById(R.id.optimize_circle_out);
        optimize_mark_done = (ImageView) findViewById(R.id.optimize_done);
        optimizelay2 = (RelativeLayout) findViewById(R.id.optimizelay2);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final OptimizerAdaptor mAdapter = new OptimizerAdaptor(Optimize_Main.this, optimizeArrayList);
        Optimize_rv.setLayoutManager(new GridLayoutManager(Optimize_Main.this, 8));
        Optimize_rv.setAdapter(mAdapter);
        AnimationSet set = new AnimationSet(true);
        Animation animation = AnimationUtils.loadAnimation(Optimize_Main.this, R.anim.grow_from_middle_grid);
        set.addAnimation(animation);

        // Each grid cell starts the grow animation 0.4 of its duration after the previous cell, so
        // the icons appear in a wave.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.4f);
        Optimize_rv.setLayoutAnimation(controller);
        Optimize_rv.addOnItemTouchListener(new OptimizerAdaptor.RecyclerTouchListener(this, Optimize_rv, new OptimizerAdaptor.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // A tap only rebinds every cell; the position is not used.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        circle_out.setAnimation(AnimationUtils.loadAnimation(Optimize_Main.this, R.anim.optimization));
        // Fills the ring from its current value to 1.0 over 10 seconds, matching the 10-second
        // delay before showDone below.
        animateprogress(mHoloCircularProgressBar);
        // Runs directly on the main thread while the animations play; Optimize_Kill fetches its
        // own ActivityManager from the context, and killoptimizeCount goes in as count.
        Optimize_Kill.optimizeKillProcess(Optimize_Main.this, manager, pmanager, runningprocess, killoptimizeCount);


        // Fires after 10000 ms, when the ring is full and about three seconds after the last scan
        // label was posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showDone();
            }
        }, 10000);


    }

    /**
     * Appends twelve entries, six titles each listed twice, giving each one its title and an icon
     * name string.
     */
    private void demodata() {
        String[] titles = {"Mode", "Smart", "Cooler", "Charger", "Monitor", "Booster", "Mode", "Smart", "Cooler", "Charger", "Monitor", "Booster"};
        String[] iconNames = {"R.drawable.mode_icon", "R.drawable.smart_icon", "R.drawable.ic_phone_cooler_mode_smart", "R.drawable.charge_icon", "R.drawable.monitor_icon", "R.drawable.boost_icon", "R.drawable.mode_icon", "R.drawable.smart_icon", "R.drawable.ic_phone_cooler_mode_smart", "R.drawable.charge_icon", "R.drawable.monitor_icon", "R.drawable.boost_icon"};
        for (int i = 0; i < titles.length; i++) {
            maingridModel model = new maingridModel();
            model.setTitle(titles[i]);
            model.setIconlink(iconNames[i]);
            optimizeArrayList.add(model);
        }
    }

    /**
     * Hides the scanning views and shows the done mark, then runs two animations in order: when
     * the mark's grow ends the status text reads Done and shakes, and when the shake ends the
     * network state is checked.
     */
    public void showDone() {
        optimizelay2.setVisibility(View.INVISIBLE);
        Optimize_rv.setVisibility(View.INVISIBLE);
        scanStatusText.setText("");
        optimize_mark_done.setVisibility(View.VISIBLE);
        final Animation grow_from_middle_grid = AnimationUtils.loadAnimation(Optimize_Main.this, R.anim.grow_from_middle_grid);

        final Animation shakeAnimation = AnimationUtils.loadAnimation(Optimize_Main.this, R.anim.shake);
        optimize_mark_done.setAnimation(grow_from_middle_grid);
        grow_from_middle_grid.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scanStatusText.setText("Done");
                scanStatusText.setAnimation(shakeAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                isNetworkAvailable();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    /**
     * Animates to a random target in [0, 2) over three seconds; for example, Math.random()
     * returning 0.4 gives a target of 0.8.
     */
    private void animate(HoloCircularProgressBar progressBar, Animator.AnimatorListener listener) {
        final float progress = (float) (Math.random() * 2);
        int duration = 3000;
        animate(progressBar, listener, progress, duration);
    }

    /**
     * Animates the bar's progress property to the target, writing each frame back with setProgress
     * and setting the exact target again at the end so the last frame cannot stop short. The
     * marker jumps to the target at once, before the animation runs. Because mProgressBarAnimator
     * is static, a second call replaces the reference, and only the latest animator is cancelled
     * in onDestroy.
     */
    public static void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener, final float progress, final int duration) {

        // With a single value, ofFloat takes the start value from the property's current value on
        // the bar.
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                progressBar.setProgress(progress);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        // A caller's listener is added after the internal one, so it is notified after the final
        // progress has been set.
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                progressBar.setProgress((Float) animation.getAnimatedValue());

            }
        });
        progressBar.setMarkerProgress(progress);
        mProgressBarAnimator.start();


    }

    /**
     * Drives the ring to full over 10 seconds; the marker is set to 1.0 again after animate has
     * already placed it there.
     */
    public static void animateprogress(HoloCircularProgressBar mHoloCircularProgressBar) {
        animate(mHoloCircularProgressBar, null, 1.0f, 10000);
        mHoloCircularProgressBar.setMarkerProgress(1.0f);
        float progress = mHoloCircularProgressBar.getMarkerProgress();

    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no default network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();

    }

    /**
     * Cancelling the shared animator stops its update listener from writing to this activity's
     * progress bar after destruction, and clearing the field drops the reference to the bar.
     */
    public void onDestroy() {
        super.onDestroy();
        t.cancel();
        t1.cancel();
        if (mProgressBarAnimator != null) {
            mProgressBarAnimator.cancel();
            mProgressBarAnimator = null;
        }


    }
}
