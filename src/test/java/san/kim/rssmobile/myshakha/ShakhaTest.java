/*
 * Exercises the shakha features under Robolectric. The My Shakha page combines database rows,
 * local SQLite tables and shared preferences. The add-shakha form posts XML to a server, the
 * shakha service is filled from a bundled list, the sync task replaces the local shakha table from
 * an XML feed, and the feed parser handles missing fields. Network paths run twice: first with no
 * server, so the failure case is covered, then inside a TestSupport.LocalServer that answers one
 * path and keeps the last request body. Work that finishes in the background is awaited with
 * TestSupport.waitFor until a toast or dialog appears.
 */
package san.kim.rssmobile.myshakha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.myshakha.db.MyShakhaDataHelper;
import san.kim.rssmobile.myshakha.db.PanchangDataHelper;
import san.kim.rssmobile.shakhafinder.AddShakhaActivity;
import san.kim.rssmobile.shakhafinder.db.ShakhaDataHelper;
import san.kim.rssmobile.shakhafinder.handler.ShakhaDetailsXMLHandler;
import san.kim.rssmobile.shakhafinder.model.Shakha;
import san.kim.rssmobile.shakhafinder.service.ShakhaService;
import san.kim.rssmobile.shakhafinder.sync.SyncShakhaFeedTask;
import san.kim.rssmobile.util.ActionUtil;

@RunWith(RobolectricTestRunner.class)
public class ShakhaTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Reads the shown text of a TextView on the My Shakha page by view id.
     */
    private static String text(MyShakhaActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myShakhaShowsEachSectionFromItsSource() {
        // There are two panchang entries: "a" carries an old date and "b" carries today's date
        // from ActionUtil.getDateString, so the page must pick the entry dated today. The user's
        // lyrics and lyrics_en are joined with nothing between them, which is why lyrics_en starts
        // with a space.
        TestSupport.seed("{\"database\": {"
                + "\"panchang\": {\"en\": {\"a\": {\"content\": \"old\", \"timestamp\": \"2001-01-01\"},"
                + " \"b\": {\"content\": \"<b>Today's tithi</b>\", \"timestamp\": \"" + ActionUtil.getDateString() + "\"}}},"
                + "\"sections\": {\"users\": {\"u1\": {\"myshakha\": {\"songs\": {\"s1\": {\"lyrics\": \"Song words\", \"lyrics_en\": \" in English\"}}}}}}}}");
        // The page finds the user's songs under sections/users/<userid>, taking the id from this
        // preferences file.
        context.getSharedPreferences("MyPreferences_001", Context.MODE_PRIVATE).edit().putString("userid", "u1").commit();
        // Amritvachan and subhashita come from the local database, not from the seeded data, so
        // they are written through the helper before the page opens.
        MyShakhaDataHelper helper = new MyShakhaDataHelper(context);
        helper.open();
        helper.updateAmritvachan("Saved quote");
        helper.updateSubhashita("Line one");
        helper.close();

        org.robolectric.android.controller.ActivityController<MyShakhaActivity> controller = Robolectric.buildActivity(MyShakhaActivity.class).setup();
        MyShakhaActivity activity = controller.get();
        TestSupport.idle();
        // The HTML tags of today's panchang are stripped, and a greeting string follows after a
        // space.
        assertTrue(text(activity, R.id.panchang).startsWith("Today's tithi " + activity.getString(R.string.panchang_wish1)));
        assertEquals("Saved quote", text(activity, R.id.amratvachan));
        assertEquals("Song words in English", text(activity, R.id.geet));
        assertEquals("Line one", text(activity, R.id.subhashita));

        // The page also caches today's panchang locally, and the cache keeps the raw HTML with its
        // tags.
        PanchangDataHelper cache = new PanchangDataHelper(context);
        cache.open();
        assertEquals("<b>Today's tithi</b>", cache.getTodaysPunchang().getContent());
        cache.close();

        // Popup item 0 copies the quote to the clipboard, followed by two spaces and a "Read more
        // at" link.
        activity.findViewById(R.id.overflow_amratvachan).performClick();
        TestSupport.clickPopupItem(0);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Saved quote  Read more at https://"));

        activity.findViewById(R.id.overflow_amratvachan).performClick();
        // Popup item 1 shares the quote as plain ACTION_SEND text.
        TestSupport.clickPopupItem(1);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Saved quote"));

        // Changing entry b in the database updates the panchang view while the page is open.
        FirebaseDatabase.getInstance().getReference("panchang/en/b/content").setValue("<b>New tithi</b>");
        TestSupport.idle();
        assertTrue(text(activity, R.id.panchang).startsWith("New tithi "));
        controller.destroy();
        // A song added after destroy is ignored, so the song listener goes away with the page.
        FirebaseDatabase.getInstance().getReference("sections/users/u1/myshakha/songs/s2/lyrics").setValue("Later song");
        TestSupport.idle();
        assertEquals("Song words in English", text(activity, R.id.geet));

        helper.open();
        // With the stored value "na", the copy action puts an empty string on the clipboard.
        helper.updateAmritvachan("na");
        helper.close();
        MyShakhaActivity empty = Robolectric.buildActivity(MyShakhaActivity.class).setup().get();
        empty.findViewById(R.id.overflow_amratvachan).performClick();
        TestSupport.clickPopupItem(0);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Fills the form and submits it, then waits for the toast that reports the result. */
    private static AddShakhaActivity submitShakha() {
        AddShakhaActivity activity = Robolectric.buildActivity(AddShakhaActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtxtCity)).setText("Pune");
        ((TextView) activity.findViewById(R.id.edtxtArea)).setText("Kothrud & Co");
        ((TextView) activity.findViewById(R.id.edtxtAddedBy)).setText("Ram");
        ((TextView) activity.findViewById(R.id.edtxtOtherDetails)).setText("6 am");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The result arrives later as a toast, so the helper polls for it instead of asserting
        // right after the click.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    @Test
    public void addingAShakhaPostsItsXml() throws Exception {
        AddShakhaActivity offline = submitShakha();
        // With no server the post fails: the unknown-error toast appears and the form keeps what
        // was typed.
        assertEquals(offline.getString(R.string.msg_unknown_error), ShadowToast.getTextOfLatestToast());
        assertEquals("Pune", ((TextView) offline.findViewById(R.id.edtxtCity)).getText().toString());
        // The toast is reset so the next submit's waitFor finds a new toast instead of this one.
        ShadowToast.reset();

        try (TestSupport.LocalServer server = new TestSupport.LocalServer("/service/request/shakhaAdd", "text/plain", "ok")) {
            AddShakhaActivity activity = submitShakha();
            // The body is the form as XML with one element per field, and the "&" in the area is
            // escaped as "&amp;".
            assertEquals("<shakha><city>Pune</city><area>Kothrud &amp; Co</area><addedby>Ram</addedby>"
                    + "<otherdetails>6 am</otherdetails></shakha>", server.lastBody);
            assertEquals(activity.getString(R.string.add_shakha_success), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyPost() {
        AddShakhaActivity activity = Robolectric.buildActivity(AddShakhaActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtxtCity)).setText("Pune");
        // Only the city is filled, so submit shows the mandatory-field message in the error view.
        // No server runs and no toast is awaited, since the check comes before any request.
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals(activity.getString(R.string.add_shaka_mandatory), ((TextView) activity.findViewById(R.id.txtError)).getText().toString());
    }

    @Test
    public void serviceSeedsFromTheBundledFileAndFiltersByCity() {
        // Built with false, the service is filled from the bundled file. Its city list holds each
        // city once, and the city filter ignores case: "nagpur" finds the two Nagpur rows.
        ShakhaService service = new ShakhaService(context, false);
        assertEquals(Arrays.asList("Bengaluru", "Nagpur"), service.getUniqueCities());
        assertEquals(2, service.getFilteredShakhaByCity("nagpur").size());
    }

    @Test
    public void syncReplacesTheTableFromTheFeed() throws Exception {
        // A row with id 150 is saved first, so the offline run can show it is kept and the online
        // run can show it is replaced.
        AddShakhaActivity offline = Robolectric.buildActivity(AddShakhaActivity.class).setup().get();
        ShakhaDataHelper synced = new ShakhaDataHelper(context);
        synced.open();
        Shakha earlier = new ShakhaDetailsXMLHandler().parse(new ByteArrayInputStream(
                "<shakhas><shakha><id>150</id><city>Pune</city></shakha></shakhas>".getBytes(StandardCharsets.UTF_8))).get(0);
        synced.saveShakha(Arrays.asList(earlier));
        synced.close();
        // With no server, the sync ends in the "sync no" dialog and leaves the saved Pune row in
        // place.
        new SyncShakhaFeedTask(offline, offline, false).execute();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && offline.getString(R.string.shakha_finder_sync_no).equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        synced.open();
        assertEquals("Pune", synced.getShakhaDetails().get(0).getCity());
        synced.close();
        // Reset so the next waitFor sees the new dialog, not the offline one.
        ShadowAlertDialog.reset();

        String feed = "<shakhas><shakha><id>200</id><city>Delhi</city><area>Karol Bagh</area>"
                + "<addedby>Feed</addedby><otherdetails>7 am</otherdetails></shakha></shakhas>";
        try (TestSupport.LocalServer server = new TestSupport.LocalServer("/service/request/shakhaDetails/getAll/0", "application/xml", feed)) {
            AddShakhaActivity activity = Robolectric.buildActivity(AddShakhaActivity.class).setup().get();
            new SyncShakhaFeedTask(activity, activity, false).execute();
            // The dialog message starts with "1 ", the number of shakhas the feed held.
            TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                    && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("1 "));
        }
        ShakhaDataHelper dao = new ShakhaDataHelper(context);
        dao.open();
        List<Shakha> shakhas = dao.getShakhaDetails();
        dao.close();
        // After the sync only the feed's row is left and the earlier Pune row is gone, so the
        // table is replaced rather than merged.
        assertEquals(1, shakhas.size());
        assertEquals("Karol Bagh", shakhas.get(0).getArea());
    }

    @Test
    public void parserFillsMissingFieldsWithEmptyText() throws Exception {
        // The first shakha has an empty area and no addedby, and the second has no id. Each
        // missing or empty field comes back as an empty string, not null, and the shakha without
        // an id is still kept.
        List<Shakha> shakhas = new ShakhaDetailsXMLHandler().parse(new ByteArrayInputStream(
                "<shakhas><shakha><id>5</id><city>Agra</city><area></area></shakha><shakha><city>Goa</city></shakha></shakhas>"
                        .getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, shakhas.size());
        assertEquals("5", shakhas.get(0).getId());
        assertEquals("", shakhas.get(0).getArea());
        assertEquals("", shakhas.get(0).getAddedBy());
        assertEquals("", shakhas.get(1).getId());
        assertEquals("Goa", shakhas.get(1).getCity());
    }
}
