package com.calvetec.gobattery.saver.volt.waterwave_progress;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gelitenight.waveview.library.WaveView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Animates a WaveView: the waves move sideways without end and swell and calm down in turn.
 */
public class WaveHelper {
    /** The running animation of each view, so a new helper on the same view replaces it. */
    private static final Map<WaveView, AnimatorSet> RUNNING = new WeakHashMap<>();

    private final WaveView waveView;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    /** Starts the animation, stopping any earlier one started on the same view. */
    public void start() {
        AnimatorSet previous = RUNNING.get(waveView);
        if (previous != null) {
            previous.cancel();
        }
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator shift = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);
        shift.setRepeatCount(ValueAnimator.INFINITE);
        shift.setDuration(1000);
        shift.setInterpolator(new LinearInterpolator());
        animators.add(shift);

        ObjectAnimator amplitude = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.05f);
        amplitude.setRepeatCount(ValueAnimator.INFINITE);
        amplitude.setRepeatMode(ValueAnimator.REVERSE);
        amplitude.setDuration(5000);
        amplitude.setInterpolator(new LinearInterpolator());
        animators.add(amplitude);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
        RUNNING.put(waveView, set);
        if (previous == null) {
            // Stops when the view leaves the window, so the endless animation does not hold it.
            waveView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    AnimatorSet running = RUNNING.remove(v);
                    if (running != null) {
                        running.cancel();
                    }
                }
            });
        }
    }
}
