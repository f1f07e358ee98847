/*
 * Runs the RAM boost screen. It fades in a ring of up to eight app icons from the shared
 * Custom_Save list. A worker thread then starts the process listing and RAM clean, and every 1600
 * ms it posts a round that flies the icons to the center and loads the next batch. The clean's
 * callback records used RAM when it begins and releases a latch when it ends. The worker waits on
 * that latch before posting the finished state, which swaps the fan for the done panel, toasts the
 * freed RAM, and chains a fade, a shake and the toolbar's return.
 */
package com.calvetec.gobattery.saver.volt;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvetec.gobattery.saver.volt.Animation.HoloCircularProgressBar;
import com.calvetec.gobattery.saver.volt.Helper.Custom_Save;
import com.calvetec.gobattery.saver.volt.Model.maingridModel;
import com.calvetec.gobattery.saver.volt.ProcessManager.ProcessManager;
import com.calvetec.gobattery.saver.volt.Util.Utils_boost;
import com.calvetec.gobattery.saver.volt.callback.ICleanCallback;
import com.calvetec.gobattery.saver.volt.task.SysRamCleanTask;
import com.joshbrian.batterysaver.fastcharger.UltraPowerSaver.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BoostActivityFinal extends AppCompatActivity {


    public  HoloCircularProgressBar mHoloCircularProgressBar;
    /**
     * Static, so one field is shared by all instances; each call to animate replaces it with a new
     * animator.
     */
    private static ObjectAnimator mProgressBarAnimator;

    /**
     * The eight ring slots plus the fan background. Locals in displayData reuse the names top,
     * top_left and top_right, so there the fields are reached through BoostActivityFinal.this.
     */
    ImageView top,top_left,top_right,right,left,bottom,bottom_right,bottom_left,fan_bg;

   /**
    * The done panel, made visible and faded in only in the finished state posted after the clean.
    */
   public  RelativeLayout optimize_done_dive;
   private RelativeLayout boost_ram_div;

    /**
     * Shown when the first fade ends and again on every round, then hidden in the finished state.
     */
    public  RelativeLayout fan_div;
    /**
     * The same list object as Custom_Save.process_icon_arraylist, not a copy. Its size fixes the
     * round count, and its entries fill the slots by index.
     */
    public ArrayList<maingridModel> ramOptimizeArrayList;
    /**
     * rounds is the number of full eight-icon rounds. iconIndex is the list position reached
     * and carries over between rounds until the closing shake animation resets it.
     */
    int rounds,iconIndex;


    ImageView ram_optimize_done;

    /**
     * Created in onCreate on the main thread, so anything posted to it runs there; the clean's
     * onFinish posts to it.
     */
    Handler handler2;
    TextView optimize_status;


    /**
     * The worker that starts the clean, sleeps between rounds and waits on the latch, so the main
     * thread never blocks.
     */
    Thread iconThread;

    /**
     * Used RAM when the clean begins: capacity minus free. The toast shows what the clean freed.
     */
    long initialRam = 0;
    /**
     * Counted down when the clean has finished; the finished state waits for it.
     */
    final CountDownLatch cleaned = new CountDownLatch(1);

    Toolbar boost_toolbar;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_boost);
        handler2 = new Handler();
        // Set visible when the closing shake ends; its navigation button ends the activity.
        boost_toolbar = (Toolbar)findViewById(R.id.toolbar_boost_final);

        boost_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        fan_div = (RelativeLayout)findViewById(R.id.fan_container);
        boost_ram_div = (RelativeLayout)findViewById(R.id.boost_ram_div);
        top = (ImageView)findViewById(R.id.img_top_center);
        top_left = (ImageView)findViewById(R.id.img_top_left);
        top_right = (ImageView)findViewById(R.id.img_top_right);
        right = (ImageView)findViewById(R.id.img_right);
        left = (ImageView)findViewById(R.id.img_left);
        bottom = (ImageView)findViewById(R.id.img_bottom);
        bottom_left = (ImageView)findViewById(R.id.img_bottom_left);
        bottom_right = (ImageView)findViewById(R.id.img_bottom_right);
        ram_optimize_done = (ImageView)findViewById(R.id.ram_optimize_done);
        optimize_done_dive = (RelativeLayout)findViewById(R.id.optmize_done_div);

        optimize_status  = (TextView)findViewById(R.id.optimize_status);

        fan_bg = (ImageView)findViewById(R.id.circle_bg);




        // Starts the whole chain; every later step follows from animation listeners and the worker
        // thread.
        boostAppAnim();










    }
    public void boostAppAnim(){

        // Read once here, so a later reassignment of the Custom_Save field is not seen, while
        // changes to the list's contents are.
        ramOptimizeArrayList = Custom_Save.process_icon_arraylist;
        // Integer division counts only full sets of eight. For example, 19 entries give 2 rounds
        // and 7 give 0, so a short list goes straight to the finished state once the clean ends.
        rounds = ramOptimizeArrayList.size()/8;

        final Animation main_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein_sec);
        // The listener set below fills the slots when this fade starts and calls animateImages
        // when it ends.
        boost_ram_div.startAnimation(main_anim);

        main_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Fewer than eight entries leave the remaining slots empty. Icons are set but
                // hidden here so they all appear together when the fade ends.
                ImageView[] slots = {top, top_left, top_right, left, right, bottom, bottom_left, bottom_right};
                for (int i = 0; i < slots.length && i < ramOptimizeArrayList.size(); i++) {
                    slots[i].setImageDrawable(ramOptimizeArrayList.get(i).getIconlink2());
                }



                // Kept invisible while the container fades, so all eight appear together when it
                // ends.
                top.setVisibility(View.INVISIBLE);
                top_left.setVisibility(View.INVISIBLE);
                top_right.setVisibility(View.INVISIBLE);
                left.setVisibility(View.INVISIBLE);
                right.setVisibility(View.INVISIBLE);
                bottom_right.setVisibility(View.INVISIBLE);
                bottom.setVisibility(View.INVISIBLE);
                bottom_left.setVisibility(View.INVISIBLE);




            }

            @Override
            public void onAnimationEnd(Animation animation) {


                fan_div.setVisibility(View.VISIBLE);

                top.setVisibility(View.VISIBLE);
                top_left.setVisibility(View.VISIBLE);
                top_right.setVisibility(View.VISIBLE);
                left.setVisibility(View.VISIBLE);
                right.setVisibility(View.VISIBLE);
                bottom_right.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                bottom_left.setVisibility(View.VISIBLE);



                // Staggers each icon's own fade and starts the worker thread.
                animateImages();



            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }





    /**
     * Flies each of the eight slots toward the center with its own animation on a stagger: top at
     * 50 ms, top_right 100, top_left 200, right 300, bottom 350, bottom_right 450, left 500 and
     * bottom_left 600. It is called on the main thread, so each new Handler posts there and each
     * runOnUiThread body runs at once.
     */
    public void displayData() {




        final Animation top_right = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_right_to_center);
        final Animation top = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_to_center);
        final Animation top_left = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.top_left_to_center);
        final Animation left_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.left_to_center);
        final Animation right_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.right_to_center);
        final Animation bottom_left_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_left_to_center);
        final Animation bottom_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_to_center);
        final Animation bottom_right_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.bottom_right_to_center);





        Runnable startTopRight = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.top_right.startAnimation(top_right);
                    }
                });
            }
        };
        // Each Runnable goes through its own Handler, so the delays, not the order of the code,
        // set the launch order.
        new Handler().postDelayed(startTopRight,100);



        Runnable startTop = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.top.startAnimation(top);
                    }
                });
            }
        };
        new Handler().postDelayed(startTop,50);




        Runnable startTopLeft = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.top_left.startAnimation(top_left);
                    }
                });
            }
        };
        new Handler().postDelayed(startTopLeft,200);








        Runnable startLeft = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.left.startAnimation(left_anim);
                    }
                });
            }
        };
        new Handler().postDelayed(startLeft,500);


        Runnable startRight = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.right.startAnimation(right_anim);
                    }
                });
            }
        };
        new Handler().postDelayed(startRight,300);

        Runnable startBottomLeft = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.bottom_left.startAnimation(bottom_left_anim);


                    }
                });
            }
        };
        new Handler().postDelayed(startBottomLeft,600);

        Runnable startBottom = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.bottom.startAnimation(bottom_anim);
                    }
                });
            }
        };
        new Handler().postDelayed(startBottom,350);

        Runnable startBottomRight = new Runnable() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BoostActivityFinal.this.bottom_right.startAnimation(bottom_right_anim);
                    }
                });
            }
        };
        new Handler().postDelayed(startBottomRight,450);




    }

    /**
     * Gives each slot a staggered fade-in, prepares the finished-state animations, then starts the
     * worker thread that runs the clean, the rounds and the wait on the latch.
     */
    public void animateImages() {

        int[] ids ={R.id.img_bottom,R.id.img_bottom_left,R.id.img_left,R.id.img_right,
                R.id.img_top_center,R.id.img_top_left,R.id.img_bottom_right,R.id.img_top_right};

        int i = 1;
        for (int id : ids) {

            Animation animation= AnimationUtils.loadAnimation(this,R.anim.fadein_sec);
            // i counts from 1 in the order of ids. Bottom starts at 300 ms, bottom_left 600, left
            // 900, right 1200, top_center 1500, top_left 1800, bottom_right 2100 and top_right
            // 2400.
            animation.setStartOffset(i*300);

            // ids[i-1] is the current element, since i starts at 1.
            final ImageView imgView = (ImageView)findViewById(ids[i-1]);


            imgView.startAnimation(animation);
            i++;
        }

        fan_bg.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.optimization));



        // Both are captured by the worker's final post; fadein_circleBack leads into shake_anim
        // through their listeners.
        final Animation fadein_circleBack = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadein_sec);
        final Animation shake_anim = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.shake);
        fan_bg.setVisibility(View.GONE);




        // The worker's order is: start the clean, play the rounds, wait for the clean, post the
        // finished state.
        iconThread = new Thread(new Runnable() {
            @Override
            public void run() {


                // Called first on this thread, so the clean runs alongside the rounds; the loop
                // does not wait for it.
                Execute();

                for(int i = 1; i <= rounds; ++i)
                {
                    // Rounds are 1600 ms apart.
                    try {
                        // Let the thread sleep for a while.
                        Thread.sleep(1600);
                        // View changes must run on the main thread, so each round is posted there
                        // while the sleep keeps rounds apart in the worker.
                        BoostActivityFinal.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                displayData();




                                fan_div.setVisibility(View.VISIBLE);
                                // top always shows entry 0, and the other seven slots take the
                                // indices after iconIndex. Round 1 starts at 0, fills top_left
                                // through bottom_right with 1 to 7 and leaves iconIndex at 7.
                                // Round 2 fills them with 8 to 14. With n rounds the highest index
                                // read is 7n, below the list size of at least 8n.
                                top.setImageDrawable(ramOptimizeArrayList.get(0).getIconlink2());
                                iconIndex++;

                                top_left.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());
                                iconIndex++;

                                top_right.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());
                                iconIndex++;

                                left.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());
                                iconIndex++;

                                right.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());
                                iconIndex++;

                                bottom.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());
                                iconIndex++;

                                bottom_left.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());
                                iconIndex++;

                                bottom_right.setImageDrawable(ramOptimizeArrayList.get(iconIndex).getIconlink2());




                            }
                        });
                    }
                    catch(InterruptedException e)
                    {
                        // An interrupted sleep skips posting that round's update, and the loop
                        // moves on to the next round.
                        e.printStackTrace();
                    }
                }


                // Waits for the clean, so that the toast reads what it freed and killed, also
                // when fewer than eight icons leave no round to wait through.
                try {
                    // Blocks until onFinish counts down. If the clean never calls onFinish, this
                    // thread stays blocked and the finished state is never posted.
                    cleaned.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BoostActivityFinal.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Three star views fade in 500 ms apart while the done panel appears.
                        imgStarAnim();

                       fan_div.setVisibility(View.GONE);

                        optimize_done_dive.setVisibility(View.VISIBLE);
                        optimize_done_dive.startAnimation(fadein_circleBack);


                        // Freed RAM is used RAM at start minus used RAM now. For example, 3,000 MB
                        // used at onBegin and 2,400 MB used now gives 600 MB, formatted by
                        // formatShortFileSize. The killed count is the size of
                        // Utils_boost.pmanager.
                        Toast.makeText(BoostActivityFinal.this, "RAM FREE" + Utils_boost.formatShortFileSize(BoostActivityFinal.this,
                                (initialRam -(Utils_boost.RAM_Capacity(BoostActivityFinal.this) - Utils_boost.free_RAM(BoostActivityFinal.this))))
                                +"\nApps Killed:" + Utils_boost.pmanager.size(), Toast.LENGTH_LONG).show();

                        // When the panel's fade ends, the status text appears and shakes; the
                        // shake's end then brings back the toolbar.
                        fadein_circleBack.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                optimize_status.setVisibility(View.VISIBLE);
                                optimize_status.startAnimation(shake_anim);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        shake_anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {


                                boost_toolbar.setVisibility(View.VISIBLE);
                                // Reset only after all rounds, so any later pass of the rounds
                                // begins from index 0 again.
                                iconIndex = 0;


                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                 
                    }
                });
            }
        });
        iconThread.start();


    }




    /**
     * Fades in the three star views one after another, with startOffset i*500: 500, 1000 and 1500
     * ms.
     */
    public void imgStarAnim() {

        int[] ids ={R.id.left_star1,R.id.left_star2,R.id.right_star};




        int i = 1;
        for (int id : ids) {

            Animation animation= AnimationUtils.loadAnimation(this,
                    R.anim.fadein_sec);
            animation.setStartOffset(i*500);




            final ImageView imgView = (ImageView)findViewById(ids[i-1]);


            imgView.startAnimation(animation);
            i++;
        }

    }




    /**
     * Animates the bar's progress property from its current value to progress over duration ms.
     * The update listener pushes each frame's value, and the end listener sets the exact target so
     * the bar finishes on progress. The marker jumps to the target before the run starts, and a
     * non-null caller listener is added after the built-in one.
     */
    public static void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener,final float progress, final int duration) {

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
     * Fills the bar to 1f over 10,000 ms with no extra listener; the marker is set to 1f here as
     * well as inside animate.
     */
    public static void animateprogress(HoloCircularProgressBar progressBar) {

        animate(progressBar, null, 1f, 10000);
        progressBar.setMarkerProgress(1f);
        progressBar.getMarkerProgress();

    }

    /**
     * True only when an active network exists and reports connected; a null active network gives
     * false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Gathers running processes, then starts the clean. When Utils_boost.getVersion() is true, it
     * calls kitkat_runningprocess directly and then executeNext. Otherwise an AsyncTask lists
     * running apps off the main thread and calls executeNext from onPostExecute. Either way
     * executeNext follows the listing.
     */
    public void Execute() {

        if(Utils_boost.getVersion()){

            Utils_boost.kitkat_runningprocess(getApplicationContext());
            executeNext();

        }
        else
        {
            new AsyncTask<Void, Void, List<ProcessManager.Process>>() {

                @Override
                protected List<ProcessManager.Process> doInBackground(Void... voids) {

                    return ProcessManager.getRunningApps();
                }
                @Override
                protected void onPostExecute( List<ProcessManager.Process> pmanager) {
                    // Stored before executeNext, so the clean and the later toast's killed count
                    // read this list.
                    Utils_boost.pmanager  =  pmanager;
                    executeNext();
                }
            }.execute();

        }

    }


    /**
     * Runs SysRamCleanTask with a callback tied to this screen: onBegin records used RAM, and
     * onFinish releases the latch the worker waits on.
     */
    public void executeNext()
    {
        new SysRamCleanTask(new ICleanCallback() {

            @Override
            public void onBegin() {
                // Used RAM is capacity minus free. For example, 4,000 MB capacity with 1,000 MB
                // free stores 3,000 MB.
                initialRam = Utils_boost.RAM_Capacity(BoostActivityFinal.this) - Utils_boost.free_RAM(BoostActivityFinal.this);
            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onFinish() {
                // Releases the worker's await; with a count of one, any further countDown has no
                // effect.
                cleaned.countDown();

                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 15000);



            }
        }, this).execute();
    }



}
