/*
 * Plays the cooling screen. The fan slides in, then spins while snow falls, the background fades
 * from red to dark yellow and the shown temperature counts down from batteryTemp. After that the
 * fan zooms out, the main panel is hidden, and a check mark and a message appear. Each stage
 * starts from the end listener of the stage before it. The countdown runs on a plain thread that
 * posts each value to the UI thread through handler. Below the animation, a list shows a snapshot
 * of the apps in Custom_Save.Cooler_filter_app.
 */
package com.calvetec.gobattery.saver.volt.Cooler;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.jetradarmobile.snowfall.SnowfallView;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainCooler extends AppCompatActivity {
    Toolbar toolbar_cool;
    RelativeLayout fan_div,main_div;
    ImageView fan_img,complete_mark;
    TextView cooling_tv,complete_mark_txt;
    /**
     * This class reads batteryTemp but never writes it, and the countdown starts from its
     * whole-degree part.
     */
    public static float batteryTemp;
    /**
     * Set to true when the first countdown value is shown, and never set back to false in this
     * class.
     */
    public  static boolean FLAG_BATTERY_COOLED=false;

    Animation bounce_anim,zoom_out,shake_anim,bottomTopAnim;
    SnowfallView snowfallView;

    /**
     * Created while the activity is built on the main thread, so the runnables posted to it run on
     * the UI thread and may change views.
     */
    Handler handler=new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_cooler);

        toolbar_cool=findViewById(R.id.toolbar_cool);
        toolbar_cool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fan_div=findViewById(R.id.fan_div);
        main_div=findViewById(R.id.main_div);
        fan_img=findViewById(R.id.fan_img);
        cooling_tv=findViewById(R.id.cooling_txt);
        complete_mark=findViewById(R.id.cool_done);
        complete_mark_txt=findViewById(R.id.cool_complete_txt);
        snowfallView = findViewById(R.id.snow_flake);
        // The CPU-heavy apps Cpu_Throwing has found so far
        RecyclerView cooler_rv = findViewById(R.id.cooler_rv);
        cooler_rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets a copy of the shared list, so apps added to that list after this point
        // do not show up here.
        cooler_rv.setAdapter(new Cooler_Adaptor(this, new ArrayList<>(Custom_Save.Cooler_filter_app)));


        final Animation bottom_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_top_rotation);
        fan_img.setVisibility(View.VISIBLE);
        // The rest of the sequence waits for this slide-in to end; its end listener below starts
        // the next stage.
        fan_img.startAnimation(bottom_anim);

        final Animation anim1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise_fan);
        zoom_out = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fan_zoom_out);
        shake_anim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake);
        bounce_anim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zoom_in_activity);
        AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fan_zoom_out);
        bottomTopAnim=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottomtop);




        bottom_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                snowfallView.setVisibility(View.VISIBLE);
                // Fill-after keeps the fan at its last rotation once the spin animation ends.
                anim1.setFillAfter(true);
                fan_img.startAnimation(anim1);

                ObjectAnimator colorFade = ObjectAnimator.ofObject(main_div, "backgroundColor", new ArgbEvaluator(), getApplicationContext().getResources().getColor(R.color.redColor), getApplicationContext().getResources().getColor(R.color.darkYellow));
                // The fade lasts ten seconds and starts 300 ms late, so it runs alongside most of
                // the countdown.
                colorFade.setDuration(10000);
                colorFade.setStartDelay(300);
                colorFade.start();


                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Counts down in whole degrees. With batteryTemp at 38.7, i starts at 38
                        // and the loop ends once i drops below 33.7, so it shows 38, 37, 36, 35
                        // and 34 over about 11 s. A whole value such as 40.0 gives six steps, from
                        // 40 down to 35.
                        for(int i = (int) batteryTemp;i>=batteryTemp-5;i--){
                            // The value is copied into a final local because the posted runnable
                            // reads it later, after i has moved on.
                            final int temp_after_cooled=i;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The value is an int, so the pattern prints plain degrees,
                                    // such as 38 followed by the degree sign.
                                    cooling_tv.setText(new DecimalFormat("##.##").format(temp_after_cooled)+"\u00B0C");
                                    FLAG_BATTERY_COOLED =true;
                                }
                            });
                            try {
                                // There are 2.2 s between steps. An interrupt is only printed, so
                                // the countdown carries on.
                                Thread.sleep(2200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Views may only be changed on the UI thread, so the wind-down is handed
                        // back there after the last step.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing removes the spin and its held rotation before zoom_out
                                // starts on the same view.
                                fan_img.clearAnimation();
                                fan_img.startAnimation(zoom_out);
                                zoom_out.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        main_div.setVisibility(View.GONE);
                                        // The final stage starts only once the fan has finished
                                        // zooming out.
                                        afterCoolingCompleteAnim();



                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Final stage: the check mark bounces in, and when the bounce ends the toolbar is shown and
     * the completion text shakes in.
     */
    public void afterCoolingCompleteAnim(){
        complete_mark.setVisibility(View.VISIBLE);
        complete_mark.startAnimation(bounce_anim);
        bounce_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                toolbar_cool.setVisibility(View.VISIBLE);
                complete_mark_txt.setText("Your CPU is Cool Down");
                complete_mark_txt.setVisibility(View.VISIBLE);
                complete_mark_txt.startAnimation(shake_anim);


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }



}
