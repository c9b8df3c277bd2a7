/*
 * Converts between pixels, density-independent pixels and scaled pixels using the display density.
 */
package san.kim.rssmobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class SCConverterUtils {
    public static float pixedToDp(Context context, float pixels) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // densityDpi / 160 is the scale factor; at 480 dpi it is 3, so 30 px becomes 10 dp.
        float dp = pixels / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float dpToPixel(Context context, float dp) {
        float pixels = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return pixels;
    }

    public static int spToPixel(float sp) {
        // Uses the system display metrics rather than a context's, and the cast to int truncates
        // toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
