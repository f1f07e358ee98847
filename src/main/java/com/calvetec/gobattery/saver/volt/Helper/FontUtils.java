package com.calvetec.gobattery.saver.volt.Helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontUtils {
    private static final HashMap<String, Typeface> fonts = new HashMap<>();

    /**
     * The typeface of assets/fonts/fileName, loaded on the first call and cached after that.
     */
    public static Typeface getFonts(Context context, String fileName) {
        Typeface typeface = fonts.get(fileName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fileName);
            fonts.put(fileName, typeface);
        }
        return typeface;
    }
}
