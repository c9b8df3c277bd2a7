/*
 * Posts a daily notification with today's panchang, in the language the user chose. onReceive
 * stores the context, reads the saved locale and applies it to the default Locale and the app's
 * resources, so the string lookups that follow use that language. It then opens the data helper,
 * reads today's record and closes it, composes the text and posts it. Any exception during loading
 * or posting is logged and no notification is shown.
 */
package san.kim.rssmobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.Locale;

import san.kim.rssmobile.home.model.Panchang;
import san.kim.rssmobile.myshakha.db.PanchangDataHelper;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.NotificationUtils;
import san.kim.rssmobile.util.PrefManager;

/**
 * broadcast receiver which receives the daily notification
 * builds the notification
 * updates locale value
 * reads today's panchang from db
 */

public class DailyPanchangNotificationActivity extends BroadcastReceiver {

    /**
     * A fixed id, so each day's notification replaces the one before it.
     */
    private static final int NOTIFICATION_ID = 2;
    private Context context;
    private PrefManager pref;
    private PanchangDataHelper noticePunchangDataSource;
    private Panchang panchang;
    private String userSelectedLocale;
    String noticeBoard;
    String punchang;

    private void loadNotificationData() {
        noticePunchangDataSource = new PanchangDataHelper(context);
        noticePunchangDataSource.open();
        // May return null when no record exists for today; onReceive then uses the unavailable
        // text.
        panchang = noticePunchangDataSource.getTodaysPunchang();
        noticePunchangDataSource.close();
    }


    private void setUserLocale(String locale) {

        Locale myLocale = new Locale(locale);
        // Changes the default Locale for the whole process, not only for this receiver.
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        // Must run before the getString calls below, or they resolve in the previous language.
        context.getApplicationContext().getResources().updateConfiguration(config,
                context.getApplicationContext().getResources().getDisplayMetrics());
    }


    @Override
    public void onReceive(Context context, Intent intent) {


        // The fields are overwritten on each broadcast, so nothing carries over between receipts.
        this.context = context;
        pref = new PrefManager(context);
        userSelectedLocale = pref.getLocale();
        setUserLocale(userSelectedLocale);

        String notificationTitle;
        String notificationText;
        String todayDate = ActionUtil.getDateString();
        NotificationUtils notificationUtils = new NotificationUtils(context);
        try {

            //first load todays panchang data
            loadNotificationData();
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationTitle = context.getResources().getString(R.string.daily_notification_heading);


            if (panchang == null) {
                notificationText = context.getResources().getString(R.string.daily_notification_unavailable);
            } else {
                // For content "X" the text reads "X", then the before string, today's date and the
                // wishes string, joined by single spaces.
                notificationText = panchang.getContent() + " " + context.getResources().getString(R.string.daily_notification_before) + " " + todayDate + " " + context.getResources().getString(R.string.daily_notification_wishes);
            }

            //set the resultant action
            Intent resultIntent = null;
            resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra("AnotherActivity", "home");
            // Request code 0 with no flags hands back the same pending intent each day, opening
            // MainActivity with AnotherActivity set to "home".
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

            //create and show notification
            Notification.Builder nb = notificationUtils.getDailyPanchangNotification(notificationTitle, notificationText, resultPendingIntent);
            notificationUtils.getManager().notify(NOTIFICATION_ID, nb.build());

        } catch (Exception e) {
            Log.e("DailyPanchang", "No daily notification", e);
        }

    }

}
