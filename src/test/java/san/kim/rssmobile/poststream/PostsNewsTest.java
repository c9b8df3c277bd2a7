/*
 * Exercises the post stream, news and social buzz screens under Robolectric. Post data is seeded
 * through TestSupport.seed, and the signed-in user is set either through PrefManager or through
 * TestSupport.signIn. Results are checked by reading database paths back with TestSupport.read
 * after TestSupport.idle. The recent and popular tabs are fragments of PostStreamActivity reached
 * through the list helper; new posts and comments go through their own activities, and the news
 * reader fetches an RSS feed from a TestSupport.LocalServer. Several tests bind adapter rows by
 * hand to check that fields left from one post are cleared when a holder is reused.
 */
package san.kim.rssmobile.poststream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import san.kim.rssmobile.R;
import san.kim.rssmobile.TestSupport;
import san.kim.rssmobile.news.NewsActivity;
import san.kim.rssmobile.news.NewsWebViewActivity;
import san.kim.rssmobile.poststream.activity.AddPostCommentActivity;
import san.kim.rssmobile.poststream.activity.NewPostActivity;
import san.kim.rssmobile.poststream.activity.PostDetailsActivity;
import san.kim.rssmobile.poststream.activity.PostStreamActivity;
import san.kim.rssmobile.poststream.adapter.RecentPostAdapter;
import san.kim.rssmobile.poststream.model.Post;
import san.kim.rssmobile.poststream.fragments.MostPopularPostsFragment;
import san.kim.rssmobile.poststream.fragments.RecentPostsFragment;
import san.kim.rssmobile.twitter.TwitterActivity;
import san.kim.rssmobile.util.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class PostsNewsTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Builds count posts with keys p01, p02 and so on, zero-padded to two digits so key order
     * matches number order up to 99. Every post has timestamp 1000, so time cannot order them.
     * like_count is -(i % 7), ranging from 0 down to -6: for example, p52 gets -3 and p06 gets -6.
     */
    private static String posts(int count) {
        StringBuilder json = new StringBuilder("{\"database\": {\"post_section\": {\"posts\": {");
        for (int i = 1; i <= count; i++) {
            json.append(i > 1 ? "," : "").append(String.format("\"p%02d\": {\"content\": \"Post %d\", \"auther_name\": \"Author\","
                    + " \"like_count\": %d, \"share_count\": 0, \"comment_count\": 0, \"image1\": \"\", \"timestamp\": 1000}", i, i, -(i % 7)));
        }
        return json.append("}}}}").toString();
    }

    /**
     * Finds the fragment of the given type among those attached to the activity, lays out its
     * recycler view and returns it. If no such fragment is attached, the test fails.
     */
    private static RecyclerView list(PostStreamActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return TestSupport.layOut(fragment.getView().findViewById(R.id.other_stories_recycler_view));
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    @Test
    public void recentTabListsTheLastFiftyNewestFirstAndActsForTheSignedInUser() {
        // 52 posts are seeded but only 50 are listed, so the two lowest keys are dropped.
        TestSupport.seed(posts(52));
        // Sets u1 as the signed-in user id, under which likes and shares are recorded.
        new PrefManager(context).setUserID("u1");
        PostStreamActivity activity = Robolectric.buildActivity(PostStreamActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView recent = list(activity, RecentPostsFragment.class);
        assertEquals(50, recent.getAdapter().getItemCount());
        // The layout is reversed, so position 49, the last of 50, is the newest post p52.
        assertTrue(((LinearLayoutManager) recent.getLayoutManager()).getReverseLayout());
        recent.scrollToPosition(49);
        View newest = TestSupport.layOut(recent).getLayoutManager().findViewByPosition(49);
        assertEquals("Post 52", ((TextView) newest.findViewById(R.id.post_summary)).getText().toString());

        // A like is stored twice: under the post's likes by user id, and under the user's own
        // liked posts.
        newest.findViewById(R.id.like_label).performClick();
        TestSupport.idle();
        assertEquals(Boolean.TRUE, TestSupport.read("post_section/post_liked/p52/likes/u1").getValue(Boolean.class));
        assertEquals(Boolean.TRUE, TestSupport.read("sections/users/u1/posts/post_liked/p52").getValue(Boolean.class));

        // A share records the user under the post's shares and starts a share whose text begins
        // with the hashtags and the post content.
        newest.findViewById(R.id.share_label).performClick();
        TestSupport.idle();
        assertEquals(Boolean.TRUE, TestSupport.read("post_section/post_shares/p52/shares/u1").getValue(Boolean.class));
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).startsWith("#JoinRSS #SaffronApp Post 52, "));

        new RecentPostAdapter(activity, new ArrayList<>(), null);
        // The comment label opens the comment screen with the post's key.
        newest.findViewById(R.id.comment_label).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPostCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("p52", comment.getStringExtra("post_id"));

        // Detaching and re-attaching the first tab rebuilds its view; the count stays 50, so rows
        // are not added twice.
        Fragment recentTab = activity.getSupportFragmentManager().getFragments().get(0);
        activity.getSupportFragmentManager().beginTransaction().detach(recentTab).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(recentTab).commitNow();
        TestSupport.idle();
        assertEquals(50, list(activity, RecentPostsFragment.class).getAdapter().getItemCount());

        // pictured has an image and a timestamp, while bare has neither. The one holder is bound
        // to pictured and then to bare, so the hidden image and empty timestamp show that the
        // values from the earlier bind are cleared.
        Post pictured = new Post();
        pictured.setContent("With a picture");
        pictured.setImage1("https://img.example/p.png");
        pictured.setTimestamp(1000L);
        Post bare = new Post();
        bare.setContent("No picture, no time");
        RecentPostAdapter adapter = new RecentPostAdapter(activity, Arrays.asList(pictured, bare), null);
        RecentPostAdapter.ViewHolder row = adapter.onCreateViewHolder(recent, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.image).getVisibility());
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.timestampTextView)).getText().toString());
    }

    @Test
    public void signedOutUserIsAskedToLogIn() {
        // No user id is set, so tapping like must show the login toast and write nothing under
        // post_liked.
        TestSupport.seed(posts(2));
        PostStreamActivity activity = Robolectric.buildActivity(PostStreamActivity.class).setup().get();
        TestSupport.idle();
        list(activity, RecentPostsFragment.class).getChildAt(0).findViewById(R.id.like_label).performClick();
        assertEquals("login to use this...", ShadowToast.getTextOfLatestToast());
        assertTrue(!TestSupport.read("post_section/post_liked").exists());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void popularTabListsByLikeCountEvenWithoutAuthorPhotos() {
        // With 40 posts, the popular tab lists 30. Its first row shows "6 ", the size of the
        // lowest stored count, -6, which p06, p13, p20, p27 and p34 all hold.
        TestSupport.seed(posts(40));
        PostStreamActivity activity = Robolectric.buildActivity(PostStreamActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        TestSupport.idle();
        RecyclerView popular = list(activity, MostPopularPostsFragment.class);
        assertEquals(30, popular.getAdapter().getItemCount());
        assertEquals("6 ", ((TextView) popular.getChildAt(0).findViewById(R.id.post_like_count)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(0);
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(1);
        TestSupport.idle();
        // After moving to the first tab and back, the count stays 30, so the list is not loaded a
        // second time on top of itself.
        assertEquals(30, popular.getAdapter().getItemCount());

        // A fresh holder first gets a picture loaded into its author image. Binding it to a post
        // with no author photo must then clear that image instead of leaving the old picture.
        RecyclerView.ViewHolder row = popular.getAdapter().createViewHolder(popular, 0);
        ImageView author = row.itemView.findViewById(R.id.userImageView);
        Glide.with(activity).load(new ColorDrawable(Color.RED)).into(author);
        TestSupport.waitFor(() -> author.getDrawable() != null);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) popular.getAdapter()).bindViewHolder(row, 0);
        assertNull(author.getDrawable());
    }

    @Test
    public void newPostIsWrittenToBothPathsWithAnUploadedImage() throws Exception {
        TestSupport.seed("{}");
        // Signs in as the user whose id appears later in the my_posts path check.
        TestSupport.signIn("uHMIp2dPRafcbZPel52c8zXHn1Q2", "Writer");
        TestSupport.idle();
        NewPostActivity activity = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        // The picked image is a three-byte temp file, and read permission is granted so the upload
        // button goes straight to the content picker.
        File picture = File.createTempFile("picture", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.uploadImageView).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker returns a file URI, and the stored image1 is later checked to start with
        // "file:".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.idle();
        ((TextView) activity.findViewById(R.id.postEditText)).setText("Hello all");
        shadowOf(activity).clickMenuItem(R.id.create_post);
        TestSupport.idle();

        // The post is written under post_section/posts with a numeric timestamp, and under the
        // user's my_posts with the same key; the stream screen opens afterwards.
        DataSnapshot posts = TestSupport.read("post_section/posts");
        DataSnapshot post = posts.getChildren().iterator().next();
        assertEquals("Hello all", post.getValue(san.kim.rssmobile.poststream.model.Post.class).getContent());
        assertTrue(post.getValue(san.kim.rssmobile.poststream.model.Post.class).getTimestamp() instanceof Long);
        assertTrue(post.getValue(san.kim.rssmobile.poststream.model.Post.class).getImage1().startsWith("file:"));
        assertTrue(TestSupport.read("sections/users/uHMIp2dPRafcbZPel52c8zXHn1Q2/posts/my_posts/" + post.getKey()).exists());
        assertEquals(PostStreamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The second post picks the image and then clears it; with the image removed and no text
        // yet, the create menu item is disabled.
        NewPostActivity second = Robolectric.buildActivity(NewPostActivity.class).setup().get();
        second.findViewById(R.id.uploadImageView).performClick();
        shadowOf(second).receiveResult(shadowOf(second).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.idle();
        second.findViewById(R.id.clearUploadImageView).performClick();
        assertFalse(((androidx.appcompat.widget.Toolbar) second.findViewById(R.id.toolbar)).getMenu().findItem(R.id.create_post).isEnabled());
        TextView text = second.findViewById(R.id.postEditText);
        Typeface plain = text.getTypeface();
        // Setting a 120-character text changes the editor's typeface from the one it started with.
        text.setText(new String(new char[120]).replace('\0', 'a'));
        assertNotSame(plain, text.getTypeface());
        shadowOf(second).clickMenuItem(R.id.create_post);
        TestSupport.idle();
        // Two posts now exist: the first has an image, and the second, made of "a" characters, has
        // none. For each stored post, content starting with "a" must therefore match an empty
        // image1.
        for (DataSnapshot stored : TestSupport.read("post_section/posts").getChildren()) {
            san.kim.rssmobile.poststream.model.Post written = stored.getValue(san.kim.rssmobile.poststream.model.Post.class);
            assertEquals(written.getContent().startsWith("a"), written.getImage1().isEmpty());
        }
    }

    @Test
    public void detailsShowThePostAndACommentIsStoredBesideIt() {
        TestSupport.seed(posts(3));
        // Details load post p02 from its key alone and show its content and author name.
        Intent intent = new Intent(context, PostDetailsActivity.class).putExtra("post_id", "p02");
        PostDetailsActivity details = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        TestSupport.idle();
        assertEquals("Post 2", ((TextView) details.findViewById(R.id.post_summary)).getText().toString());
        assertEquals("Author", ((TextView) details.findViewById(R.id.usernameTextView)).getText().toString());

        TestSupport.signIn("u9", "Reader");
        AddPostCommentActivity comment = Robolectric.buildActivity(AddPostCommentActivity.class, intent).setup().get();
        ((TextView) comment.findViewById(R.id.commentEditText)).setText("Nice");
        // The comment is stored under post_comments/p02 with its text and the signed-in user's id,
        // and the comment screen finishes after posting.
        comment.findViewById(R.id.btnPostComment).performClick();
        TestSupport.idle();
        DataSnapshot stored = TestSupport.read("post_section/post_comments/p02/comments").getChildren().iterator().next();
        assertEquals("Nice", stored.getValue(java.util.Map.class).get("comment"));
        assertEquals("u9", stored.getValue(java.util.Map.class).get("user_id"));
        assertTrue(comment.isFinishing());
    }

    @Test
    public void newsReaderListsTheFeedAndOpensAnItem() throws Exception {
        // The feed has two items; the second has no description or date, and the list must still
        // show it.
        String feed = "<rss><channel><title>Feed</title><item><title>First news</title><link>https://news.example/1</link>"
                + "<description>About it</description><pubDate>Mon, 01 Dec 2026</pubDate></item>"
                + "<item><title>Second news</title><link>https://news.example/2</link></item></channel></rss>";
        try (TestSupport.LocalServer server = new TestSupport.LocalServer("/rss", "application/rss+xml", feed)) {
            NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
            // The feed arrives after setup returns, so the test polls until the adapter holds both
            // items.
            TestSupport.waitFor(() -> {
                RecyclerView list = activity.findViewById(R.id.news_recycler_view);
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            });
            RecyclerView list = TestSupport.layOut(activity.findViewById(R.id.news_recycler_view));
            assertEquals("First news", ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
            // Tapping the second row passes its link as page_url, and the web view page then loads
            // that URL.
            list.getChildAt(1).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewsWebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("https://news.example/2", intent.getStringExtra("page_url"));
            NewsWebViewActivity page = Robolectric.buildActivity(NewsWebViewActivity.class, intent).setup().get();
            assertEquals("https://news.example/2", shadowOf((android.webkit.WebView) page.findViewById(R.id.webpage)).getLastLoadedUrl());
        }
    }

    @Test
    public void twitterListsTheBuzzOfTheLocale() {
        // Two entries under the "en" locale node; rows follow key order, so row 1 shows entry b.
        TestSupport.seed("{\"database\": {\"socialmedia\": {\"socialbuzz\": {\"twitter\": {\"en\": {"
                + "\"a\": {\"home_desc\": \"Trend one\"}, \"b\": {\"home_desc\": \"Trend two\"}}}}}}}");
        TwitterActivity activity = Robolectric.buildActivity(TwitterActivity.class).setup().get();
        TestSupport.idle();
        RecyclerView list = TestSupport.layOut(activity.findViewById(R.id.twitter_recycler_view));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Trend two", ((TextView) list.getChildAt(1).findViewById(R.id.txt_content)).getText().toString());
        assertNotNull(list);
    }
}
