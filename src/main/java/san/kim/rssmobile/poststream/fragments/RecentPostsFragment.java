/*
 * Shows up to the 50 most recent posts from the realtime database in a reversed list, and lets a
 * signed-in user like, comment on, share or open each post. onCreateView builds the list, the
 * adapter with its click callbacks, and a child listener on the query. Each onChildAdded appends a
 * Post to postList, which the adapter was given, and refreshes it. Click callbacks resolve the
 * post key from the row position through the adapter, then write flags under the user's and the
 * post's database nodes or start another activity. onDestroyView detaches the listener and empties
 * postList and mPostIds, so a recreated view starts from an empty list.
 */
package san.kim.rssmobile.poststream.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.poststream.PostAdapterListerner;
import san.kim.rssmobile.poststream.activity.AddPostCommentActivity;
import san.kim.rssmobile.poststream.activity.PostDetailsActivity;
import san.kim.rssmobile.poststream.adapter.RecentPostAdapter;
import san.kim.rssmobile.poststream.model.LikedPost;
import san.kim.rssmobile.poststream.model.Post;
import san.kim.rssmobile.poststream.model.SharePost;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class RecentPostsFragment extends Fragment {

    /**
     * Key under which newInstance stores the section number in the fragment arguments; nothing in
     * this class reads it back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "RecentPostsFragment";

    boolean isFirstLoad = true;
    private FirebaseDatabase database;
    private PrefManager prefManager;
    PrefManager pref;
    private ProgressBar progressBar;
    private Context mContext;
    private DatabaseReference postListRef;

    private String userId;
    private RecentPostAdapter recentPostAdapter;
    public PostAdapterListerner onClickListener;
    private ChildEventListener mChildEventListener;
    private Query mRecentPostsQuery;
    /**
     * Handed to the adapter at construction; it is only added to and cleared, never replaced,
     * which is why it is final.
     */
    private final List<Post> postList = new ArrayList<>();
    private RecyclerView storyRecyclerView;
    private Button btnViewAllStories;
    boolean hideLoadMoreButton = false;
    int NO_OF_STORIES = 20;
    String oldestStoryKey;
    Post post;
    String postShareLink;

    private ValueEventListener mMyLikePostListener;
    private DatabaseReference userLikedPostsRef;

    private final List<String> myLikedPosts = new ArrayList<>();
    /**
     * Keys of posts delivered by onChildAdded, in arrival order, alongside postList; both are
     * cleared together in onDestroyView.
     */
    private final List<String> mPostIds = new ArrayList<>();


    public RecentPostsFragment() {
    }

    /**
     * Stores the section number in the arguments Bundle so it survives recreation by the
     * framework, which uses the empty constructor.
     */
    public static RecentPostsFragment newInstance(int sectionNumber) {
        RecentPostsFragment fragment = new RecentPostsFragment();
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Listeners are detached with the view so that callbacks do not touch views that no longer
     * exist. onCreateView attaches a fresh listener on each view creation, which delivers every
     * post again, so the posts go with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mChildEventListener != null) {
            mRecentPostsQuery.removeEventListener(mChildEventListener);
        }
        postList.clear();
        mPostIds.clear();
        if (mMyLikePostListener != null) {
            userLikedPostsRef.removeEventListener(mMyLikePostListener);
        }
    }

    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recent_posts_stream, container, false);

        // The host activity serves as the context for preferences, the layout manager, the adapter
        // and toasts.
        mContext = getActivity();
        prefManager = new PrefManager(mContext);
        // userId is built into database paths and checked by isUserSigned, where the value "na"
        // means no signed-in user.
        userId = prefManager.getUserID();

        // progress loader

        progressBar = rootView.findViewById(R.id.pbLoader);
        storyRecyclerView = rootView.findViewById(R.id.other_stories_recycler_view);
        btnViewAllStories = rootView.findViewById(R.id.viewAllStories);

        progressBar.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Reverse layout with stack-from-end draws the last item of postList at the top and fills
        // the list from that end.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);

        storyRecyclerView.setLayoutManager(layoutManager);
        storyRecyclerView.setNestedScrollingEnabled(false);

        database = FirebaseDatabase.getInstance();
        postListRef = database.getReference().child("post_section/posts/");
        // With userId "na" this path is still built, but isUserSigned keeps the like callbacks
        // from writing to it.
        userLikedPostsRef = database.getReference().child("sections/users/" + userId + "/posts/post_liked/");

        recentPostAdapter = new RecentPostAdapter(mContext, postList, new PostAdapterListerner() {
            @Override
            public void likeLabelOnClick(View btnLike, int position) {
                if (isUserSigned()) {
                    // The adapter maps the row position to the post key, which addresses the
                    // database nodes that likePost writes.
                    likePost(recentPostAdapter.getPostKey(position));
                } else {
                    Toast.makeText(mContext, "login to use this...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void commentLabelOnClick(View commentId, int position) {
                Log.d(TAG, "commentLabelOnClick at position " + position);
                if (isUserSigned()) {
                    Intent intent = new Intent();
                    intent.putExtra("post_id", recentPostAdapter.getPostKey(position));
                    intent.putExtra("incomingActivity", "PostStreamActivity");
                    // requireNonNull throws if the fragment has been detached from its activity
                    // when the click arrives.
                    intent.setClass(Objects.requireNonNull(getActivity()), AddPostCommentActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "login to use this...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void shareLabelOnClick(View shareId, int position) {
                Log.d(TAG, "shareLabelOnClick at position " + position);
                if (isUserSigned()) {
                    Toast.makeText(mContext, "generating share link...", Toast.LENGTH_SHORT).show();
                    // The share flag is written before the link is built, so it stays recorded
                    // even if link creation later fails.
                    updateShareCount(recentPostAdapter.getPostKey(position));
                    String postContent = recentPostAdapter.getContent(position);
                    // Content longer than 100 characters is cut to its first 99 characters,
                    // because the substring end is exclusive; a 150-character post becomes 99
                    // characters of preview description.
                    if (postContent.length() > 100) {
                        postContent = postContent.substring(0, 99);
                    }
                    createRecentPostShortDynamicLink(recentPostAdapter.getPostKey(position),
                            postContent,
                            recentPostAdapter.getImageURI(position));
                } else {
                    Toast.makeText(mContext, "login to use this...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postContentOnClick(View view, int position) {
                if (recentPostAdapter.getPostKey(position) != null) {
                    // Any exception while starting the detail activity is caught and ignored, so
                    // the click then does nothing.
                    try {
                        Intent intent = new Intent(getActivity(),
                                PostDetailsActivity.class);
                        intent.putExtra("post_id", recentPostAdapter.getPostKey(position));
                        Objects.requireNonNull(getActivity()).startActivity(intent);
                    } catch (Exception exception) {

                    }
                }

            }

            @Override
            public void postStatOnClick(View view, int position) {
                if (recentPostAdapter.getPostKey(position) != null) {

                    try {
                        Intent intent = new Intent(getActivity(),
                                PostDetailsActivity.class);
                        intent.putExtra("post_id", recentPostAdapter.getPostKey(position));
                        Objects.requireNonNull(getActivity()).startActivity(intent);
                    } catch (Exception exception) {

                    }
                }
            }


        });
        storyRecyclerView.setAdapter(recentPostAdapter);

        // limitToLast(50) keeps only the last 50 children in the query's default order;
        // onChildAdded fires for each existing child and then for each later addition. The
        // changed, removed and moved callbacks are empty, so postList only grows while the view
        // lives.
        mRecentPostsQuery = postListRef.limitToLast(50);

        mChildEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                // The loader is hidden on the first child; if the query has no children, only
                // onCancelled would hide it.
                progressBar.setVisibility(View.GONE);
                // A new recent post has been added, add it to the displayed list
                Post post = dataSnapshot.getValue(Post.class);
                String key = dataSnapshot.getKey();
                mPostIds.add(key);
                // The key is stored on the Post because the click callbacks reach it through the
                // adapter's getPostKey; requireNonNull throws if the snapshot holds no value.
                Objects.requireNonNull(post).setKey(key);

                addItem(post);

            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Log.e(TAG, databaseError.getMessage());
                Toast.makeText(getContext(), databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }

        };
        // Attaching makes the database deliver the current children asynchronously, after
        // onCreateView has returned.
        mRecentPostsQuery.addChildEventListener(mChildEventListener);

        return rootView;
    }

    /**
     * notifyDataSetChanged redraws the whole list for each added post, so an initial load of 50
     * posts causes 50 full refreshes.
     */
    private void addItem(Post post) {
        postList.add(post);
        recentPostAdapter.notifyDataSetChanged();
    }

    /**
     * The like is recorded in two places: a true flag under the user's liked-posts node keyed by
     * postId, and a true flag under the post's likes node keyed by userId. Both writes are
     * independent, and the toast shows without waiting for either.
     */
    private void likePost(String postId) {
        LikedPost likedPost = new LikedPost();
        likedPost.setPostId(postId);
        likedPost.setStatus(true);

        if (database != null) {
            database.getReference().
                    child("sections/users/" + userId + "/posts/post_liked/").
                    child(postId).
                    setValue(true);
            database.getReference().
                    child("/post_section/post_liked/" + postId + "/likes").
                    child(userId).
                    setValue(true);
            Toast.makeText(mContext, "Liked", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Listens to the user's liked-posts node; on each snapshot every child key is appended to
     * myLikedPosts and the adapter is refreshed.
     */
    private void getMyLikedPosts() {

        userLikedPostsRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    myLikedPosts.add(ds.getKey());
                }
                recentPostAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Sets a true flag keyed by userId under the post's shares node, so repeated shares by one
     * user leave a single entry.
     */
    private void updateShareCount(String postId) {

        SharePost sharePost = new SharePost();
        sharePost.setPostId(postId);
        sharePost.setStatus(true);

        database.getReference().
                child("post_section/post_shares/" + postId + "/shares").
                child(userId).
                setValue(true);
    }

    /**
     * A user counts as signed in when the stored id is anything other than "na", compared ignoring
     * case; a null userId throws here.
     */
    private boolean isUserSigned() {
        return !userId.equalsIgnoreCase("na");
    }

    /**
     * Builds a short dynamic link to the post with Android and iOS app parameters and a social
     * preview made from the title string, the trimmed content and the post image. Uri.parse throws
     * if imageURL is null.
     */
    private void createRecentPostShortDynamicLink(String postId, String content, String imageURL) {
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://rss-posts.example/rss_post/" + postId))
                .setDomainUriPrefix("https://YOUR_DOMAIN_PREFIX.app.goo.gl")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(mContext.getResources().getString(R.string.deep_link_preview_title))
                                .setDescription(content)
                                .setImageUrl(Uri.parse(imageURL))
                                .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(Objects.requireNonNull(getActivity()), new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        // The listener is bound to the activity passed above, so the result is not
                        // delivered once that activity has stopped.
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();

                            // The share text joins the fixed hashtags, the content, the read-more
                            // string and the short link, as in "<tags> <content>, <read more>
                            // <link>".
                            startActivity(ActionUtil.getContentShareIntent(
                                    getResources().getString(R.string.menu_share),
                                    "#JoinRSS #SaffronApp " + content
                                            + ", " + getResources().getString(R.string.read_more) + " " + Objects.requireNonNull(shortLink).toString()));

                        } else {
                            // Error
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            Toast.makeText(mContext, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    /**
     * Caps text at 300 characters: longer input keeps its first 298 characters plus "...", so a
     * 500-character post becomes 301 characters.
     */
    private String getShareContent(String postContent) {
        String shareContent = postContent;
        if (postContent.length() > 300) {
            shareContent = postContent.substring(0, 298) + "...";
        }

        return shareContent;
    }
}
