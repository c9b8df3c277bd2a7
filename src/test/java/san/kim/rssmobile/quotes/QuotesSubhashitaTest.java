/*
 * Exercises the quote and subhashita screens under Robolectric: the owner grid and its search
 * filter, the per-owner quote list and its row menu, the XML quote parser, and the database-backed
 * subhashita list and details screens. The subhashita tests first seed JSON built by subhashitDocs
 * through TestSupport.seed, then build an activity and call TestSupport.idle so pending database
 * callbacks have run before any assertion. Checks on launched screens read the shadow's next
 * started intent, which takes intents off in launch order, so each check sees the intent from the
 * action just before it.
 */
package san.kim.rssmobile.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.myshakha.db.MyShakhaDataHelper;
import san.kim.rssmobile.quotes.adapter.OwnersListAdapter;
import san.kim.rssmobile.quotes.handler.QUOTESXMLHandler;
import san.kim.rssmobile.quotes.model.Quotes;
import san.kim.rssmobile.subhashita.SubhashitaActivity;
import san.kim.rssmobile.subhashita.SubhashitaDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class QuotesSubhashitaTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void ownersGridListsFiltersAndOpensAnOwnersQuotes() {
        QuoteOwnerActivity activity = Robolectric.buildActivity(QuoteOwnerActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.quote_recycler_view);
        // The owner list fills asynchronously, so the test polls until the adapter exists and
        // holds both owners before it filters.
        TestSupport.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);

        // The query filters owners by name: "gand" keeps one of the two, and an empty query brings
        // both back.
        activity.onQueryTextChange("gand");
        assertEquals(1, grid.getAdapter().getItemCount());
        activity.onQueryTextChange("");
        assertEquals(2, grid.getAdapter().getItemCount());

        // Row 1 is the second owner; the tap must start QuoteDetailsActivity with type "owner" and
        // that owner's name as the value extra.
        TestSupport.tapRow(grid, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("owner", intent.getStringExtra("type"));
        assertEquals("Mahatma Gandhi", intent.getStringExtra("value"));

        // An owner with no known avatar: Glide first puts a red drawable into the avatar, and the
        // assertion checks that binding this row clears it, so the row does not keep an earlier
        // picture.
        OwnersListAdapter unknown = new OwnersListAdapter(activity, Arrays.asList("Someone else"));
        OwnersListAdapter.ViewHolder row = unknown.onCreateViewHolder(grid, 0);
        ImageView avatar = row.itemView.findViewById(R.id.avatar_thumbnail);
        com.bumptech.glide.Glide.with(activity).load(new ColorDrawable(Color.RED)).into(avatar);
        TestSupport.waitFor(() -> avatar.getDrawable() != null);
        unknown.onBindViewHolder(row, 0);
        assertNull(avatar.getDrawable());
    }

    @Test
    public void quoteRowMenuAddsToMyShakhaSharesAndCopies() {
        Intent intent = new Intent(context, QuoteDetailsActivity.class).putExtra("type", "owner").putExtra("value", "Mahatma Gandhi");
        QuoteDetailsActivity activity = Robolectric.buildActivity(QuoteDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.quotedetails_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measuring and laying out at 1080 by 2000 makes the RecyclerView create its rows, so
        // getChildAt(0) returns a view rather than null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        // The expected text is the quote content and its owner joined by three dashes, the same
        // text that is stored, shared and copied below.
        String quote = "Be the change that you wish to see in the world.---Mahatma Gandhi";

        // Popup items are picked by position: 0 adds to MyShakha, 1 shares and 2 copies, and the
        // overflow is clicked again before each pick.
        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(0);
        // The stored quote is read back through the MyShakha helper, which is opened before the
        // read and closed after it.
        MyShakhaDataHelper myShakha = new MyShakhaDataHelper(context);
        myShakha.open();
        assertEquals(quote, myShakha.getAmratvachan());
        myShakha.close();

        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(1);
        // Share and copy are matched with startsWith, so any text after the quote does not fail
        // the check.
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith(quote));

        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(2);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(quote));
        assertEquals(activity.getString(R.string.quote_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handlerReadsEveryFieldAndNaAsNoOwner() {
        // One quote whose owner is "NA": the handler turns that value into an empty owner but
        // keeps the other fields as written.
        List<Quotes> quotes = new QUOTESXMLHandler().parse(new ByteArrayInputStream(("<quotes><quote><id>9</id><content>C</content>"
                + "<owner>NA</owner><owner-hi>मालिक</owner-hi></quote></quotes>").getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, quotes.size());
        assertEquals("9", quotes.get(0).getId());
        assertEquals("C", quotes.get(0).getContent());
        assertEquals("", quotes.get(0).getOwner());
        assertEquals("मालिक", quotes.get(0).getOwner_hi());
    }

    /**
     * Builds seed JSON under firestore/subhashit with documents d1 up to dcount. Document i has
     * slok "Slok i", meaning "Meaning i", a youtube link ending in i, shareCount i and timestamp
     * 1000 times i, so a higher i is both newer and more shared. With count 2 the result holds d1
     * and d2 inside one object.
     */
    private static String subhashitDocs(int count) {
        StringBuilder docs = new StringBuilder("{\"firestore\": {\"subhashit\": {");
        for (int i = 1; i <= count; i++) {
            // A comma goes before every entry after the first, which keeps the object valid JSON.
            docs.append(i > 1 ? "," : "").append("\"d").append(i).append("\": {\"slok\": \"Slok ").append(i)
                    .append("\", \"meaningEn\": \"Meaning ").append(i).append("\", \"youtube\": \"https://video.example/").append(i)
                    .append("\", \"shareCount\": ").append(i).append(", \"timestamp\": ").append(1000L * i).append("}");
        }
        // The three closing braces end the subhashit, firestore and outer objects.
        return docs.append("}}}").toString();
    }

    @Test
    public void subhashitaListPagesByTimeAndSharesAndListens() {
        TestSupport.seed(subhashitDocs(12));
        SubhashitaActivity activity = Robolectric.buildActivity(SubhashitaActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.subhashita_recycler_view);
        // Twelve documents give a first page of ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // The button is clicked twice before idling, and the count is still twelve, so the extra
        // click must not add any row twice.
        activity.findViewById(R.id.loadMoreSubhashita).performClick();
        activity.findViewById(R.id.loadMoreSubhashita).performClick();
        TestSupport.idle();
        assertEquals(12, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        TextView slok = list.getChildAt(0).findViewById(R.id.slok);
        // The first row is Slok 12, the document with the largest timestamp, so the list runs
        // newest first.
        assertEquals("Slok 12", slok.getText().toString());
        list.getChildAt(0).findViewById(R.id.share).performClick();
        TestSupport.idle();
        // Sharing writes at least one child under subhashitaShare/d12, and the share text begins
        // with the hashtags, the slok, two spaces, the meaning and a link.
        DataSnapshot shares = TestSupport.read("subhashitaShare/d12");
        assertTrue(shares.getChildren().iterator().hasNext());
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("#Subhashita #JoinRSS #SaffronApp Slok 12  -- Meaning 12 https://"));

        list.getChildAt(0).findViewById(R.id.listen).performClick();
        // Listen starts a view intent whose data is that document's youtube URL.
        assertEquals("https://video.example/12", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailsShowTheSubhashitaAndTheFiveMostSharedAndShareUnderItsId() {
        TestSupport.seed(subhashitDocs(7));
        Intent intent = new Intent(context, SubhashitaDetailsActivity.class).putExtra("subhashita_id", "d2");
        SubhashitaDetailsActivity activity = Robolectric.buildActivity(SubhashitaDetailsActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals("Slok 2", ((TextView) activity.findViewById(R.id.slok)).getText().toString());
        RecyclerView others = activity.findViewById(R.id.other_subhashita_recycler_view);
        // Seven documents are seeded, but the list of other subhashitas holds only five rows.
        assertEquals(5, others.getAdapter().getItemCount());

        // The fab shares the shown subhashita, so the share record is written under its own id,
        // d2.
        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.read("subhashitaShare/d2").exists());
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }
}
