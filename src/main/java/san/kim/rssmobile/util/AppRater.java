/*
 * Keeps two preferences in the private apprater file, launch_count and dontshowagain. Each call to
 * app_launched bumps the count and, once the count reaches the threshold, shows a three-button
 * dialog whose buttons update those same keys.
 */
package san.kim.rssmobile.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import san.kim.rssmobile.R;

/**
 * Counts the app's launches and, from the LAUNCHES_UNTIL_PROMPT-th on, asks the user to rate
 * the app until the user rates it or declines for good.
 */
public class AppRater {
    private static final String PREF_NAME = "apprater";
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(final Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Once dontshowagain is true the method returns before counting, so the count stops
        // changing.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        prefs.edit().putLong("launch_count", launchCount).apply();
        // With a stored count of 6, this launch makes 7, and 7 >= 7 shows the dialog. Dismissing
        // it with Back changes nothing, so it shows again on the next launch.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.rate_title)
                    .setMessage(R.string.rate_message)
                    .setPositiveButton(R.string.rate_now, (dialog, which) -> {
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        ActionUtil.rateAPP(context);
                    })
                    .setNeutralButton(R.string.rate_later, (dialog, which) -> prefs.edit().putLong("launch_count", 0).apply())
                    .setNegativeButton(R.string.rate_never, (dialog, which) -> prefs.edit().putBoolean("dontshowagain", true).apply())
                    .show();
        }
    }
}
