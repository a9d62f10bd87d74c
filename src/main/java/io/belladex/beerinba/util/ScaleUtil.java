package io.belladex.beerinba.util;

import android.content.Context;

public class ScaleUtil {

    /**
     * Converts density-independent pixels to pixels for the device's screen density.
     */
    public static int getPxFromDp(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: 10dp at density 1.5 gives 15 px, and 1dp at 0.75 gives 1
        // px.
        return Math.round(dp * density);
    }
}
