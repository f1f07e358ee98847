package com.calvetec.gobattery.saver.volt;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.calvetec.gobattery.saver.volt.Helper.FontUtils;

/**
 * The fonts of the home and charge screens' main views.
 */
public class Main_Style {

    public static void Main_Optimize(Context context, Button button) {
        button.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
    }

    /**
     * The "Time Left" / "Charging Left" label.
     */
    public static void Main_Time_Left(Context context, TextView textView) {
        textView.setTypeface(FontUtils.getFonts(context, "Roboto-Light.ttf"));
    }

    /**
     * The time estimate itself.
     */
    public static void Main_Time_Left1(Context context, TextView textView) {
        textView.setTypeface(FontUtils.getFonts(context, "Roboto-Regular.ttf"));
    }
}
