/*
 * Shows a seven-page onboarding tour before the main screen. The saved locale is applied first,
 * and if PrefManager says the tour is finished, MainActivity is started and this activity
 * finishes. A daily repeating alarm is scheduled. Seven inflated pages with Glide-loaded images
 * are added to the SliderView, and a PageIndicator follows its index. The skip button records the
 * tour as done and opens MainActivity.
 */
package san.kim.rssmobile.apptour;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.Calendar;
import java.util.Locale;

import san.kim.rssmobile.DailyPanchangNotificationActivity;
import san.kim.rssmobile.MainActivity;
import san.kim.rssmobile.R;
import san.kim.rssmobile.apptour.helper.PageIndicator;
import san.kim.rssmobile.apptour.service.SliderView;
import san.kim.rssmobile.util.PrefManager;

public class AppTourActivity extends Activity {
    private static final String TAG = "AppTourActivity";
    PrefManager prefManager;
    AlarmManager alarmManager;
    PageIndicator pageIndicator;
    SliderView sliderView;

    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature (Window.FEATURE_NO_TITLE);
        super.onCreate (savedInstanceState);
        mContext = this;
        prefManager = new PrefManager (this);
        // Applied before setContentView, because inflating first would resolve the layout's
        // strings in the previous locale.
        setUserLocale(prefManager.getLocale());
        setContentView (R.layout.activity_app_tour);

        if (prefManager.getTourStatus ()) {
            Intent ii = new Intent (getApplicationContext (), MainActivity.class);
            startActivity (ii);
            finish ();
        }
        // alarmManager must be assigned before createNotification, which calls setRepeating on it.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        createNotification();

        // Full-screen flags are set, and then the layout is set again, replacing the content view
        // set above.
        getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView (R.layout.activity_app_tour);

        sliderView = (SliderView) findViewById (R.id.loginPager);
        pageIndicator = (PageIndicator) findViewById (R.id.loginPagerIndicator);
        // Seven matches the seven addSubView calls below, whose slides use layout numbers 0, 1, 3,
        // 4, 5, 6 and 8.
        pageIndicator.setPageCount (7);
        pageIndicator.setSelectedIndex (0);

        final LayoutInflater mInflater = getLayoutInflater ();
        View landing = mInflater.inflate(R.layout.ftux, null);
        sliderView.addSubView(landing);
        // This activity-wide lookup finds slider0 only if addSubView has placed the page inside
        // this activity's content view.
        ImageView view = findViewById(R.id.slider0);
        try {
            // A failed Glide load is ignored, which leaves the ImageView as the layout inflated
            // it.
            Glide.with(mContext).load(R.drawable.slider0).into(view);
        }catch (Exception e){

        }
        View sliderView1 = mInflater.inflate(R.layout.ftux1, null);
        sliderView.addSubView(sliderView1);
        ImageView view1 = findViewById(R.id.slider1);
        try {
            Glide.with(mContext).load(R.drawable.slider1).into(view1);
        }catch (Exception e){

        }
        View sliderView3 = mInflater.inflate(R.layout.ftux3, null);
        sliderView.addSubView(sliderView3);
        ImageView view3 = findViewById(R.id.slider3);
        try {
            Glide.with(mContext).load(R.drawable.slider3).into(view3);
        }catch(Exception e){

        }
        View sliderView4 = mInflater.inflate(R.layout.ftux4, null);
        sliderView.addSubView(sliderView4);
        ImageView view4 = findViewById(R.id.slider4);
        try {
            Glide.with(mContext).load(R.drawable.slider4).into(view4);
        }catch(Exception e){

        }
        View sliderView5 = mInflater.inflate(R.layout.ftux5, null);
        sliderView.addSubView(sliderView5);
        ImageView view5 = findViewById(R.id.slider5);
        try {
            Glide.with(mContext).load(R.drawable.slider5).into(view5);
        }catch(Exception e){

        }
        View sliderView6 = mInflater.inflate(R.layout.ftux6, null);
        sliderView.addSubView(sliderView6);
        ImageView view6 = findViewById(R.id.slider6);
        try {
            Glide.with(mContext).load(R.drawable.slider6).into(view6);
        }catch (Exception e){

        }
        View sliderView8 = mInflater.inflate(R.layout.ftux8, null);
        sliderView.addSubView(sliderView8);
        ImageView view8 = findViewById(R.id.slider8);
        try {
            Glide.with(mContext).load(R.drawable.slider8).into(view8);
        }catch(Exception e){

        }
        final Button btn_skipTour = (Button) findViewById (R.id.btn_SkipTour);

        sliderView.setOnSelectionChangedListener (new SliderView.OnSelectionChangedListner () {
            @Override
            public void onSelectionChanged() {
                pageIndicator.setSelectedIndex (sliderView.getCurrentIndex ());
                // Index 6 is the last of the seven zero-based pages, so the button reads done
                // there and skip on every earlier page.
                if (sliderView.getCurrentIndex () == 6) {
                    btn_skipTour.setText (R.string.done_tour);
                } else if (sliderView.getCurrentIndex () < 6) {
                    btn_skipTour.setText (R.string.skip_tour);
                }
            }
        });

        btn_skipTour.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                // Saving the status makes later launches forward straight to MainActivity.
                prefManager.setTourStatus (true);
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent ii = new Intent (getApplicationContext (), MainActivity.class);
                startActivity (ii);
                finish ();
            }
        });

    }

    /**
     * Schedules a daily repeating wake-up alarm that sends a broadcast with an explicit intent
     * naming DailyPanchangNotificationActivity. Request code 0 and flags 0 give an equal
     * PendingIntent on each call, so AlarmManager replaces the earlier alarm. Any exception is
     * caught and ignored, and then no alarm is set.
     */
    private void createNotification() {
        try {
            Intent notificationIntent = new Intent (this, DailyPanchangNotificationActivity.class);
            PendingIntent broadcast = PendingIntent.getBroadcast (this, 0, notificationIntent, 0);

            // Set time for notification at 6 AM, starting the next day

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            // HOUR is the 12-hour field, so HOUR 6 with AM gives 06:00 today (milliseconds keep
            // their current value). At 21:30, for example, this yields 06:00 today, and the day
            // added below makes it 06:00 tomorrow.
            calendar.set(Calendar.HOUR, 6);
            calendar.set(Calendar.AM_PM, Calendar.AM);

            // Adding to DAY_OF_WEEK moves the date forward one day, rolling into the next month or
            // year as needed, so the first trigger always lies in the future.
            calendar.add(Calendar.DAY_OF_WEEK, 1);

            // schedule notification
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, broadcast);
        }catch (Exception e){

        }

    }


    /**
     * Sets the process-wide default Locale and the base context's resources to the given code
     * without storing it. For example, "gu" switches both to Gujarati.
     */
    private void setUserLocale(String localeName) {
        Locale locale = new Locale(localeName);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }
}
