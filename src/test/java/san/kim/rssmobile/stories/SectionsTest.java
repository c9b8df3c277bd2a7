/*
 * Covers the story, book, mahapurush and khel screens, each seeded through TestSupport.seed with
 * JSON under "database" and checked after TestSupport.idle so that database listeners have
 * delivered. Some tests destroy an activity and then write to the database, to check that later
 * changes do not reach that screen's adapter or views. Story data comes from stories, which also
 * sets the storycount the story list uses to stop paging.
 */
package san.kim.rssmobile.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.books.BooksActivity;
import san.kim.rssmobile.khel.KhelDetailActivity;
import san.kim.rssmobile.khel.KhelTypeActivity;
import san.kim.rssmobile.mahapurush.activities.MahapurushActivity;
import san.kim.rssmobile.mahapurush.activities.MahapurushDetailsActivity;
import san.kim.rssmobile.stories.activities.StoryDetailsActivity;
import san.kim.rssmobile.stories.activities.StoryListActivity;

/** Stories, books, mahapurush and khel, each read from the database stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds count stories keyed k01, k02 and on, with two-digit keys so key order matches number
     * order up to 99. Story i has heading "Story i", content "<p>Text i</p>", comment_count i, an
     * image URL ending in i, and share_count 4 when i is 1, otherwise 0. With count 3, storycount
     * is 3 and the keys run k01 to k03.
     */
    private static String stories(int count) {
        StringBuilder json = new StringBuilder("{\"database\": {\"storycount\": " + count + ", \"stories\": {");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append(String.format("\"k%02d\": {\"heading\": \"Story %d\", \"content\": \"<p>Text %d</p>\","
                    + " \"comment_count\": %d, \"share_count\": %d, \"image_url\": \"https://img.example/%d.png\"}", i, i, i, i, i == 1 ? 4 : 0, i));
        }
        return json.append("}}}").toString();
    }

    @Test
    public void storyDetailsShowsCountsOthersAndShares() {
        TestSupport.seed(stories(3));
        Intent intent = new Intent(context, StoryDetailsActivity.class).putExtra("story_id", "k02");
        org.robolectric.android.controller.ActivityController<StoryDetailsActivity> controller = Robolectric.buildActivity(StoryDetailsActivity.class, intent).setup();
        StoryDetailsActivity activity = controller.get();
        TestSupport.idle();
        // The content is HTML, so the shown paragraph text is trimmed before it is compared.
        assertEquals("Text 2", ((TextView) activity.findViewById(R.id.story_description)).getText().toString().trim());
        // k02 has comment_count 2 and share_count 0: the count view shows 2 and the share row is
        // hidden.
        assertEquals("2", ((TextView) activity.findViewById(R.id.story_view_count)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.story_share_ll).getVisibility());
        // Opening a story records a view under storyviews for its key.
        assertTrue(TestSupport.read("storyviews/k02").exists());

        RecyclerView others = activity.findViewById(R.id.other_stories_recycler_view);
        // The other-stories list holds the two stories that are not shown; row 1 is k03.
        assertEquals(2, others.getAdapter().getItemCount());
        TestSupport.tapRow(others, 1);
        assertEquals("k03", shadowOf(activity).getNextStartedActivity().getStringExtra("story_id"));

        activity.findViewById(R.id.fab).performClick();
        TestSupport.idle();
        assertTrue(TestSupport.read("storyshares/k02").exists());
        String text = shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        // The share first records an entry under storyshares/k02, then sends text starting with
        // hashtags, the heading and a read-more link.
        assertTrue(text, text.startsWith("#JoinRSS #SaffronApp Story 2 Read more at https://"));

        activity.findViewById(R.id.viewAllStories).performClick();
        assertEquals(StoryListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second activity opened for k09, a key that is not in the seed data.
        org.robolectric.android.controller.ActivityController<StoryDetailsActivity> missing = Robolectric.buildActivity(StoryDetailsActivity.class,
                new Intent(context, StoryDetailsActivity.class).putExtra("story_id", "k09")).setup();
        TestSupport.idle();
        // Both screens are destroyed before a late write creates k09's content; the others list
        // stays at two rows and the k09 description stays empty, so neither screen takes updates
        // after destroy.
        controller.destroy();
        missing.destroy();
        FirebaseDatabase.getInstance().getReference("stories/k09/content").setValue("<p>Late</p>");
        TestSupport.idle();
        assertEquals(2, others.getAdapter().getItemCount());
        assertEquals("", ((TextView) missing.get().findViewById(R.id.story_description)).getText().toString().trim());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void storyListPagesByKeyUntilTheCountIsReached() {
        TestSupport.seed(stories(12));
        StoryListActivity activity = Robolectric.buildActivity(StoryListActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.other_stories_recycler_view);
        // Twelve stories give a first page of nine rows.
        assertEquals(9, list.getAdapter().getItemCount());
        activity.findViewById(R.id.viewAllStories).performClick();
        // Two clicks and one idle reach all twelve; once storycount is reached the load-more
        // button is hidden.
        activity.findViewById(R.id.viewAllStories).performClick();
        TestSupport.idle();
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.viewAllStories).getVisibility());
        // Row 9 is the tenth row, key k10, the first row from a later page.
        TestSupport.tapRow(list, 9);
        assertEquals("k10", shadowOf(activity).getNextStartedActivity().getStringExtra("story_id"));

        // Row 1 (no shares) is bound into the holder first and row 0 (four shares) after it, so
        // the share row must turn visible again once it has been hidden.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, 1);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.story_share_ll).getVisibility());

        // With storycount removed there is no count to reach, so the load-more button stays
        // visible after a click.
        FirebaseDatabase.getInstance().getReference("storycount").setValue(null);
        StoryListActivity uncounted = Robolectric.buildActivity(StoryListActivity.class).setup().get();
        TestSupport.idle();
        uncounted.findViewById(R.id.viewAllStories).performClick();
        TestSupport.idle();
        assertEquals(View.VISIBLE, uncounted.findViewById(R.id.viewAllStories).getVisibility());
    }

    @Test
    public void booksShowInThreeColumnsAndOpenAsPdf() {
        // One English book: the grid uses three columns, and tapping it opens content_url typed
        // application/pdf.
        TestSupport.seed("{\"database\": {\"sections\": {\"books\": {\"en\": {\"b1\": {\"name\": \"Book one\","
                + " \"image_url\": \"https://img.example/b1.png\", \"content_url\": \"https://books.example/b1.pdf\"}}}}}}");
        org.robolectric.android.controller.ActivityController<BooksActivity> controller = Robolectric.buildActivity(BooksActivity.class).setup();
        BooksActivity activity = controller.get();
        TestSupport.idle();
        // TestSupport.layOut is applied so the grid has child views before getChildAt is called.
        RecyclerView grid = TestSupport.layOut(activity.findViewById(R.id.books_recycler_view));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Book one", ((TextView) grid.getChildAt(0).findViewById(R.id.title)).getText().toString());
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", intent.getType());
        assertEquals("https://books.example/b1.pdf", intent.getDataString());

        // After destroy, adding a second book must not grow the adapter beyond one row.
        controller.destroy();
        FirebaseDatabase.getInstance().getReference("sections/books/en/b2/name").setValue("Book two");
        TestSupport.idle();
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void mahapurushListOpensTheEntryByAlias() {
        TestSupport.seed("{\"database\": {\"sections\": {\"mahapurush\": {\"en\": {"
                + "\"m1\": {\"name\": \"First\", \"alias\": \"first\", \"description\": \"About the first\"},"
                + "\"m2\": {\"name\": \"Second\", \"alias\": \"second\", \"description\": \"About the second\"}}}}}}");
        MahapurushActivity list = Robolectric.buildActivity(MahapurushActivity.class).setup().get();
        TestSupport.idle();
        // Tapping the second row passes its alias, and the details screen built from that intent
        // finds the entry by alias.
        TestSupport.tapRow(list.findViewById(R.id.mahapurush_recycler_view), 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("second", intent.getStringExtra("alias"));

        MahapurushDetailsActivity details = Robolectric.buildActivity(MahapurushDetailsActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals("Second", ((TextView) details.findViewById(R.id.mahapurush_name)).getText().toString());
        assertEquals("About the second", ((TextView) details.findViewById(R.id.mahapurush_des)).getText().toString());
    }

    @Test
    public void khelTypesOpenTheirKhelWhoseRowsCopyAndShare() {
        // Each khel type's alias names the node under khel/en that holds that type's games, here
        // one game under "outdoor".
        TestSupport.seed("{\"database\": {\"sections\": {\"kheltypes\": {\"en\": {\"t1\": {\"name\": \"Outdoor\", \"alias\": \"outdoor\"}}},"
                + "\"khel\": {\"en\": {\"outdoor\": {\"g1\": {\"name\": \"Kabaddi\", \"description\": \"Two teams\"}}}}}}}");
        KhelTypeActivity types = Robolectric.buildActivity(KhelTypeActivity.class).setup().get();
        TestSupport.idle();
        TestSupport.tapRow(types.findViewById(R.id.khel_type_recycler_view), 0);
        Intent intent = shadowOf(types).getNextStartedActivity();
        assertEquals("Outdoor", intent.getStringExtra("khel_type_name"));
        assertEquals("outdoor", intent.getStringExtra("khel_type_alias"));

        KhelDetailActivity details = Robolectric.buildActivity(KhelDetailActivity.class, intent).setup().get();
        TestSupport.idle();
        RecyclerView list = TestSupport.layOut(details.findViewById(R.id.khel_details_recycler_view));
        assertEquals(1, list.getAdapter().getItemCount());
        // Popup item 0 copies and shows a toast, item 1 shares; both texts begin with name and
        // description joined by three dashes.
        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(0);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Kabaddi---Two teams"));
        assertEquals(details.getString(R.string.khel_copy), ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.overflow).performClick();
        TestSupport.clickPopupItem(1);
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("Kabaddi---Two teams"));
    }
}
