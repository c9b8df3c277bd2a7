package san.kim.rssmobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import san.kim.rssmobile.DailyPanchangNotificationActivity;
import san.kim.rssmobile.MainActivity;
import san.kim.rssmobile.NotificationBarMessageHandler;
import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.aboutus.AboutUsActivity;
import san.kim.rssmobile.appconfiguration.AppConfigurationActivity;
import san.kim.rssmobile.apptour.AppTourActivity;
import san.kim.rssmobile.apptour.helper.PageIndicator;
import san.kim.rssmobile.apptour.service.SliderView;
import san.kim.rssmobile.geet.activities.GeetDetailActivity;
import san.kim.rssmobile.home.adapter.HomeGridAdapter;
import san.kim.rssmobile.myshakha.db.PanchangDataHelper;
import san.kim.rssmobile.poststream.activity.PostDetailsActivity;
import san.kim.rssmobile.settings.SettingsActivity;
import san.kim.rssmobile.subhashita.SubhashitaDetailsActivity;
import san.kim.rssmobile.suryanamaskar.SuryanamaskarActivity;
import san.kim.rssmobile.twitter.TwitterActivity;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.video.SanghVideoActivity;
import san.kim.rssmobile.video.SanghVideoDetailsActivity;

/** The start path, the home screen, its drawer, sign-in, push and link routing, and notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * The application context that PrefManager, the data helpers and the system service lookups
     * share.
     */
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Pops the next started intent from the shadow's queue, so each call returns the launch after
     * the previous one. The call fails with a NullPointerException if nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void languageChoiceIsStoredAndGoOpensTheTourOnce() {
        // Tapping Kannada alone stores the locale "kn", before Go is pressed.
        AppConfigurationActivity picker = Robolectric.buildActivity(AppConfigurationActivity.class).setup().get();
        picker.findViewById(R.id.btn_kannada).performClick();
        assertEquals("kn", new PrefManager(context).getLocale());
        picker.findViewById(R.id.btn_go).performClick();
        assertEquals(AppTourActivity.class.getName(), started(picker));

        // Once a language has been chosen, a newly created picker forwards to the tour without any
        // click and finishes itself, so the picker is shown only once.
        AppConfigurationActivity again = Robolectric.buildActivity(AppConfigurationActivity.class).setup().get();
        assertEquals(AppTourActivity.class.getName(), started(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void tourSchedulesTheDailyAlarmAndSkipOpensHome() {
        // Creating the tour is enough to schedule the alarm. The checks below read back its daily
        // interval and the receiver its pending intent targets.
        AppTourActivity tour = Robolectric.buildActivity(AppTourActivity.class).setup().get();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(DailyPanchangNotificationActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Skip opens the home screen and also records that the tour has been seen.
        tour.findViewById(R.id.btn_SkipTour).performClick();
        assertEquals(MainActivity.class.getName(), started(tour));
        assertTrue(new PrefManager(context).getTourStatus());
    }

    @Test
    public void tourMovesOnePageForASwipeAndNoneForATap() {
        AppTourActivity tour = Robolectric.buildActivity(AppTourActivity.class).setup().get();
        SliderView slider = tour.findViewById(R.id.loginPager);
        // A press at x 300 that is dragged 200 px left and released moves the slider from page 0
        // to page 1.
        touch(slider, MotionEvent.ACTION_DOWN, 300);
        touch(slider, MotionEvent.ACTION_MOVE, 300);
        touch(slider, MotionEvent.ACTION_MOVE, 100);
        touch(slider, MotionEvent.ACTION_UP, 100);
        assertEquals(1, slider.getCurrentIndex());
        // A press and release at the same x is a tap, so the page does not change.
        touch(slider, MotionEvent.ACTION_DOWN, 250);
        touch(slider, MotionEvent.ACTION_UP, 250);
        assertEquals(1, slider.getCurrentIndex());

        PageIndicator dots = tour.findViewById(R.id.loginPagerIndicator);
        // Index 9 is beyond the dots. The call must not throw, and a later valid index must still
        // select its dot.
        dots.setSelectedIndex(9);
        dots.setSelectedIndex(2);
        assertTrue(dots.getChildAt(2).isSelected());

        // A standalone slider with a 20 px gap between its pages. It is laid out again on each
        // pass so that the three pages added after the first layout get their positions.
        SliderView gapped = new SliderView(context);
        gapped.setGap(20);
        gapped.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        gapped.layout(0, 0, 1000, 500);
        for (int i = 0; i < 3; i++) {
            gapped.addSubView(new View(context));
        }
        for (int i = 0; i < 2; i++) {
            gapped.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
            gapped.layout(0, 0, 1000, 500);
            // Each pass drags 600 px left, from x 800 to 200, which asks for the next page.
            touch(gapped, MotionEvent.ACTION_DOWN, 800);
            touch(gapped, MotionEvent.ACTION_MOVE, 800);
            touch(gapped, MotionEvent.ACTION_UP, 200);
            // Advances the main looper clock by a second so that the settling scroll can finish
            // before computeScroll applies it.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            gapped.computeScroll();
        }
        // Child 0 holds the pages. After two swipes the slider rests on the third page, with its
        // left edge less the 20 px gap as scrollX.
        View third = ((ViewGroup) gapped.getChildAt(0)).getChildAt(2);
        assertEquals(third.getLeft() - 20, gapped.getScrollX());
    }

    /**
     * Sends one single-pointer event at the given x and a fixed y of 100. The down time and the
     * event time are both now, and the event is dispatched to the view directly.
     */
    private static void touch(View view, int action, float x) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    @Test
    public void homeCardsAreFilledFromTheStandIns() {
        String today = ActionUtil.getDateString();
        // The seed feeds every home card. It holds counts and today's panchang in the database,
        // plus a video, a subhashit, a YouTube card and an English banner in Firestore. The
        // panchang row is dated today so that it counts as current.
        TestSupport.seed("{\"database\": {\"sections\": {\"user_count\": {\"count\": 120}, \"message_count\": {\"count\": 7}},"
                + "\"panchang\": {\"en\": {\"p\": {\"content\": \"Tithi text\", \"timestamp\": \"" + today + "\"}}},"
                + "\"livestory\": \"s1\", \"storycount\": 4, \"stories\": {\"s1\": {\"heading\": \"Live story\", \"comment_count\": 3, \"share_count\": 0}},"
                + "\"socialmedia\": {\"socialbuzz\": {\"twitter\": {\"en\": {\"t\": {\"home_desc\": \"Trending now\"}}}}}},"
                + "\"firestore\": {\"videos\": {\"v1\": {\"description\": \"Latest video\", \"url\": \"http://video.example/1.mp4\", \"timestamp\": 5}},"
                + "\"subhashit\": {\"d1\": {\"slok\": \"Random slok\", \"meaningEn\": \"Its meaning\", \"youtube\": \"\", \"random\": 1}},"
                + "\"youtubecard\": {\"y\": {\"enabled\": true, \"description\": \"Watch this\", \"url\": \"https://video.example/y\"}},"
                + "\"banner\": {\"en\": {\"message\": \"Hello banner\", \"disabled\": false, \"islinkenabled\": false}}}}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The slok is used as the signal that the background loads have posted back. The other
        // cards are asserted only after it has arrived.
        TestSupport.waitFor(() -> ((TextView) activity.findViewById(R.id.slok)).getText().length() > 0);
        assertEquals("Latest video", text(activity, R.id.video_heading));
        assertEquals("Random slok", text(activity, R.id.slok));
        assertEquals("Watch this", text(activity, R.id.youtube_heading));
        assertEquals("Hello banner", text(activity, R.id.banner_text));
        // The user count is shown as the number, a space and the joined label, here "120 "
        // followed by that string.
        assertEquals("120 " + activity.getString(R.string.swayamsevak_joined), text(activity, R.id.user_count));
        // The panchang card begins with the content, then a space, then the text placed before the
        // notification time.
        assertTrue(text(activity, R.id.panchang).startsWith("Tithi text " + activity.getString(R.string.daily_notification_before)));
        assertEquals("Live story", text(activity, R.id.story_heading));
        assertEquals("Trending now", text(activity, R.id.twitter_heading));

        activity.findViewById(R.id.share_panchang_btn).performClick();
        TestSupport.idle();
        String shared = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // Equal first and last positions mean today's date occurs at most once in the shared text.
        assertEquals(shared.indexOf(today), shared.lastIndexOf(today));
    }

    /**
     * Casts the view to a TextView, so an id for any other kind of view throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerAndMenuOpenTheirScreens() {
        TestSupport.seed("{}");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the drawer callback directly instead of tapping the drawer. Each call is followed
        // by one check of the launch it caused.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_settings));
        assertEquals(SettingsActivity.class.getName(), started(activity));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_aboutus));
        assertEquals(AboutUsActivity.class.getName(), started(activity));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_twitter));
        assertEquals(TwitterActivity.class.getName(), started(activity));
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_shareapp));
        // Sharing the app sends an ACTION_SEND intent instead of opening one of the app's own
        // screens.
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).clickMenuItem(R.id.twitter_account);
        // The options menu item opens the account's web address as data.
        assertEquals("https://twitter.com/example_account", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void signInStoresTheUserForEveryScreenAndSignOutFollows() throws Exception {
        TestSupport.seed("{}");
        // Starts signed out so that the drawer item first reads as sign-in.
        FirebaseAuth.getInstance().signOut();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MenuItem signIn = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_signin);
        assertEquals(activity.getString(R.string.sign_in), signIn.getTitle().toString());
        activity.onNavigationItemSelected(signIn);
        // Choosing sign-in starts Google's sign-in screen for a result.
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        // What Google's sign-in screen returns: an account whose ID token carries the user's claims.
        String claims = "{\"sub\": \"u1\", \"name\": \"Ram\", \"email\": \"ram@mail.example\"}";
        // The claims become the token's base64url middle part, between a fixed header and an empty
        // signature.
        String token = "e30." + android.util.Base64.encodeToString(claims.getBytes(), android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP) + ".";
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g1", token, "ram@mail.example", "Ram", null, null, null, 4102444800L, "g1", new HashSet<>());
        // Hands the activity the result that Google's screen would return. The account and a
        // success status are stored under the extra keys the sign-in result is read from.
        activity.onActivityResult(9001, Activity.RESULT_OK, new Intent()
                .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        TestSupport.idle();
        assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.sign_out), signIn.getTitle().toString());
        // The user id is written both to the preferences file named here, under "userid", and to
        // what PrefManager reads, and the two agree.
        assertEquals("u1", context.getSharedPreferences("MyPreferences_001", Context.MODE_PRIVATE).getString("userid", "na"));
        assertEquals("u1", new PrefManager(context).getUserID());

        // Google's sign-out task completes on its own thread; here it fails for want of Play services.
        activity.onNavigationItemSelected(signIn);
        // Firebase signs out at once, while the drawer title changes only after Google's task
        // finishes. That is why the title is waited for and not asserted immediately.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        TestSupport.waitFor(() -> activity.getString(R.string.sign_in).equals(signIn.getTitle().toString()));
        assertEquals(activity.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushExtrasOpenTheirScreens() {
        TestSupport.seed("{}");
        // Each row holds the AnotherActivity value, the extra key the push uses, its value, the
        // screen expected to open, and the extra name under which that screen receives the id.
        Object[][] cases = {
                {"geet", "song_key", "s1", GeetDetailActivity.class, "songId"},
                {"new_post", "post_key", "p1", PostDetailsActivity.class, "post_id"},
                {"subhashita", "subhashita_key", "d1", SubhashitaDetailsActivity.class, "subhashita_id"},
                {"sangh_video", "sangh_video_key", "v1", SanghVideoDetailsActivity.class, "sangh_video_id"},
                {"home", "key1", "x", MainActivity.class, "key1"}};
        for (Object[] c : cases) {
            Intent push = new Intent(context, MainActivity.class).putExtra("AnotherActivity", (String) c[0]).putExtra((String) c[1], (String) c[2]);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, push).setup().get();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) c[3]).getName(), next.getComponent().getClassName());
            // The home case opens MainActivity again, and the id is not forwarded under the push's
            // key.
            assertEquals(c[3] == MainActivity.class ? null : c[2], next.getStringExtra((String) c[4]));
        }

        Intent push = new Intent(context, MainActivity.class).putExtra("AnotherActivity", "geet").putExtra("song_key", "s1");
        // The same push is replayed through a recreated activity. Nothing is started the second
        // time, so a push is routed only on the first creation.
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, push).setup();
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.recreate();
        TestSupport.idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void linksTheAppSharesOpenTheirScreens() throws Exception {
        TestSupport.seed("{}");
        // Each row holds the deep link, the domain prefix that shortens it, the screen expected to
        // open and the id it should carry. The last row has no id after the path and falls back to
        // the home screen.
        String[][] cases = {
                {"https://app.example/rss_surya/", "https://share.example", SuryanamaskarActivity.class.getName(), null},
                {"https://rssmobile.example/rss_subhashit/d7", "https://share-links.example", SubhashitaDetailsActivity.class.getName(), "d7"},
                {"https://rssmobile.example/rss_sanghvideo/v7", "https://links.rssmobile.example", SanghVideoDetailsActivity.class.getName(), "v7"},
                {"https://rssmobile.example/rss_post/p7", "https://links.example", PostDetailsActivity.class.getName(), "p7"},
                {"https://rssmobile.example/rss_post", "https://links.example", MainActivity.class.getName(), null}};
        for (String[] c : cases) {
            DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(c[0])).setDomainUriPrefix(c[1]);
            Uri shortLink = builder.buildShortDynamicLink().getResult().getShortLink();
            Intent open = new Intent(Intent.ACTION_VIEW, shortLink, context, MainActivity.class);
            org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, open).setup();
            // Resolving the link finishes on the main looper, so it must be idled before the
            // launch can be read.
            TestSupport.idle();
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            // The link itself is the failure message, so a failing case names which link broke.
            assertEquals(c[0], c[2], next.getComponent().getClassName());
            if (c[3] != null) {
                // Each screen reads its id under its own extra name, so the check only asks
                // whether any of the three names carries the expected id.
                assertTrue(Arrays.asList(next.getStringExtra("subhashita_id"), next.getStringExtra("sangh_video_id"), next.getStringExtra("post_id")).contains(c[3]));
            }
            // As with pushes, a recreated activity must not route the link a second time.
            controller.recreate();
            TestSupport.idle();
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
        }
    }

    @Test
    public void pushMessageIsShownAndItsTapCarriesTheRoutingExtras() {
        // Builds the messaging service through Robolectric and calls its message callback directly
        // with data-only payloads.
        NotificationBarMessageHandler handler = Robolectric.setupService(NotificationBarMessageHandler.class);
        handler.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "New geet").addData("message", "Listen now")
                .addData("image", "na").addData("AnotherActivity", "geet").addData("song_key", "s5").build());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New geet", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap intent opens MainActivity and carries the push's routing extras
        // unchanged, so tapping it goes through the same routing as pushExtrasOpenTheirScreens.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("geet", tap.getStringExtra("AnotherActivity"));
        assertEquals("s5", tap.getStringExtra("song_key"));

        // A message without a "message" field still posts a notification. anyMatch is used because
        // the position of that notification in the list is not asserted.
        handler.onMessageReceived(new RemoteMessage.Builder("app").addData("title", "No text").addData("image", "na").build());
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> "No text".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    @Test
    public void dailyAlarmPostsTodaysPanchangOrTheUnavailableText() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver is run directly with an empty intent, so it needs no extras. With nothing
        // cached for today, it posts the unavailable text.
        new DailyPanchangNotificationActivity().onReceive(context, new Intent());
        assertEquals(context.getString(R.string.daily_notification_unavailable),
                shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        PanchangDataHelper cache = new PanchangDataHelper(context);
        cache.open();
        san.kim.rssmobile.home.model.Panchang panchang = new san.kim.rssmobile.home.model.Panchang();
        panchang.setTimestamp(ActionUtil.getDateString());
        panchang.setContent("Today's tithi");
        // Saves a row dated today so that the next run finds it.
        cache.saveFirebasePunchang(Arrays.asList(panchang));
        cache.close();
        new DailyPanchangNotificationActivity().onReceive(context, new Intent());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Now the text begins with the cached content, and tapping the notification opens the home
        // screen.
        assertTrue(notification.extras.getString(Notification.EXTRA_TEXT).startsWith("Today's tithi"));
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void homeGridShowsItsFifteenTilesAndTheVideoTileOpensTheVideoList() {
        HomeGridAdapter adapter = new HomeGridAdapter(context);
        // The grid has 15 tiles. With 3 columns, position 12 is the first tile of the fifth row.
        assertEquals(15, adapter.getItemCount());
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new androidx.recyclerview.widget.GridLayoutManager(context, 3));
        grid.setAdapter(adapter);
        FrameLayout parent = new FrameLayout(context);
        parent.addView(grid);
        // The first layout creates only the rows that fit. Scrolling to 12 and laying out again
        // makes that tile's view exist.
        TestSupport.layOut(grid);
        grid.scrollToPosition(12);
        TestSupport.layOut(grid);
        android.view.View tile = grid.getLayoutManager().findViewByPosition(12);
        assertEquals("Videos", ((TextView) tile.findViewById(R.id.txt_activity)).getText().toString());
        tile.performClick();
        // The tile starts the video list through the application context, so the launch is read
        // from the application's shadow and not from an activity's.
        assertEquals(SanghVideoActivity.class.getName(),
                shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).getNextStartedActivity().getComponent().getClassName());
    }
}
