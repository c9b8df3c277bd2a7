/*
 * Shows posts from the Firebase Realtime Database node post_section/posts, ordered by like_count,
 * and lets a signed-in user like, comment on or share them. onCreateView must run first: it builds
 * the views, the adapter with its click callbacks, and the ordered query. When the page becomes
 * visible, setUserVisibleHint calls fetchData, which attaches a child listener that appends up to
 * 30 posts to postList and refreshes the adapter. onDestroyView detaches the listeners. Sharing
 * writes a per-user share flag, then asynchronously builds a short dynamic link and opens a share
 * chooser once the link arrives.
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
import san.kim.rssmobile.poststream.adapter.PopularPostAdapter;
import san.kim.rssmobile.poststream.model.LikedPost;
import san.kim.rssmobile.poststream.model.Post;
import san.kim.rssmobile.poststream.model.SharePost;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

/**
 * Holds one page's post list, the database references and the listener handles; every click
 * callback reads the post key from the adapter by position.
 */
public class MostPopularPostsFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static final String TAG = "MostPopularPosts";

    /**
     * Posts in the order the query delivered them. The list is handed to the adapter and cleared
     * on each fetchData, so its contents must change only alongside an adapter notify.
     */
    private List<Post> postList = new ArrayList<>();
    /**
     * Keys of posts the user liked. onDataChange appends to this list without clearing it, so each
     * repeated delivery adds every key again.
     */
    private List<String> myLikedPosts = new ArrayList<>();

    private RecyclerView storyRecyclerView;
    private PopularPostAdapter popularPostAdapter;
    private Button loadMorePosts;
    private ProgressBar progressBar;
    /**
     * Every key the child listener receives, including keys past the 30-post cap, so it can be
     * longer than postList.
     */
    private List<String> mPostIds = new ArrayList<>();
    /**
     * Kept so fetchData and onDestroyView can detach the same instance that was attached.
     */
    private ChildEventListener mChildEventListener;
    private ValueEventListener mMyLikePostListener;

    private DatabaseReference postListRef;
    private DatabaseReference userLikedPostsRef;
    /**
     * Null until onCreateView assigns it. fetchData and onDestroyView dereference it whenever a
     * child listener exists.
     */
    private Query mMostPopularPostsQuery;

    private FirebaseDatabase database;

    private Context mContext;
    private PrefManager prefManager;
    /**
     * Read from PrefManager in onCreateView; the value "na", in any case, means signed out (see
     * isUserSigned). It is also spliced into the database paths.
     */
    private String userId;
    String postShareLink;
    PrefManager pref;


    public MostPopularPostsFragment() {
    }

    /**
     * The section number goes into the arguments bundle, which the framework keeps across fragment
     * recreation.
     */
    public static MostPopularPostsFragment newInstance(int sectionNumber) {
        MostPopularPostsFragment fragment = new MostPopularPostsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is non-null only after onCreateView, which also builds mMostPopularPostsQuery,
        // so fetchData is never reached before the query exists. Each visible hint attaches a
        // fresh listener in place of the last.
        if (isVisibleToUser && (getView() != null)) {
            // view now visible
            // fetch data here
            Log.d (TAG, "View visible");
            fetchData();
        }
        else {
            Log.d (TAG, "view not visible..");
        }
    }

    private void fetchData() {
        // The last visit's listener goes, and its posts with it, since the new one delivers them
        // all again.
        if (mChildEventListener != null) {
            mMostPopularPostsQuery.removeEventListener(mChildEventListener);
        }
        postList.clear();
        mPostIds.clear();
        popularPostAdapter.notifyDataSetChanged();

        ChildEventListener childEventListener = new ChildEventListener() {
            // Counter private to this listener instance, so each fetchData restarts it at 1. Posts
            // are added at counts 1 through 30 and count rises only after an add, so the 31st and
            // later children are skipped.
            int count = 1;

            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String previousChildKey) {
                Log.d(TAG, "onChildAdded:" + dataSnapshot.getKey());
                // The loader is hidden only when a child arrives, so it stays visible if the query
                // has no children.
                progressBar.setVisibility(View.GONE);

                // post object
                Post newPost = dataSnapshot.getValue(Post.class);
                String postId = dataSnapshot.getKey();
                Log.d (TAG, "" + count);

                // The key is recorded before the cap check, so mPostIds grows for every child, not
                // just the first 30.
                mPostIds.add(postId);

                // add post id to object
                //TODO.. should we store the keys inside the post object...
                Objects.requireNonNull(newPost).setKey(postId);
                //TODO for now pushing first 30 posts
                // fetch more posts while button clicked
                //TODO
                // store first posts in one node
                // and then fetch the other
                //TODO
                // when random rss feeds are updated
                // we donot have all the required fields
                if (count <= 30) {
                    // Adding goes through addItem so the adapter is notified right after each
                    // append.
                    addItem(newPost);
                    ++count;
                }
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

            }
        };
        // With orderByChild the listener first gets the existing children in ascending like_count
        // order, then keeps firing for children added later while attached.
        mMostPopularPostsQuery.addChildEventListener(childEventListener);

        // Store reference to listener so it can be removed in onDestroyView

        mChildEventListener = childEventListener;
    }


    /**
     * Both listeners are detached here so database callbacks stop touching views that are being
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mChildEventListener != null) {
            mMostPopularPostsQuery.removeEventListener(mChildEventListener);
        }
        if (mMyLikePostListener != null) {
            userLikedPostsRef.removeEventListener(mMyLikePostListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_popularpost_stream, container, false);

        // The host activity serves as context for toasts, PrefManager and the adapter; it is null
        // if called while detached.
        mContext = getActivity();

        prefManager = new PrefManager(mContext);
        userId = prefManager.getUserID();

        progressBar = rootView.findViewById(R.id.pbLoader);
        storyRecyclerView = rootView.findViewById(R.id.other_stories_recycler_view);
        loadMorePosts = rootView.findViewById(R.id.loadMorePosts);

        progressBar.setVisibility(View.VISIBLE);
        //TODO
        // remove button bar

        storyRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        storyRecyclerView.setLayoutManager(layoutManager);

        database = FirebaseDatabase.getInstance();

        // All posts live under this one node; the query is built on it further down, once the
        // adapter exists.
        postListRef = database.getReference().child("post_section/posts/");
        // for liked posts
        userLikedPostsRef = database.getReference().child("sections/users/" + userId + "/posts/" + "post_liked/");

        // setup RecyclerView
        popularPostAdapter = new PopularPostAdapter(mContext, postList, new PostAdapterListerner() {
            @Override
            public void likeLabelOnClick(View v, int position) {

                // Liking needs a real user id because likePost writes under the user's own node
                // and under the post keyed by user id.
                if (isUserSigned()) {
                    likePost(popularPostAdapter.getPostKey(position));
                } else {
                    Toast.makeText(mContext, "login to use this...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void commentLabelOnClick(View v, int position) {
                Log.d(TAG, "commentLabelOnClick at position " + position);

                if (isUserSigned()) {
                    // check if the activity is not null
                    //TODO
                    // ensure that it does not cause any error..
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        // The comment screen receives the post key plus a marker naming the screen
                        // it was opened from.
                        intent.putExtra("post_id", popularPostAdapter.getPostKey(position));
                        intent.putExtra("incomingActivity", "PostStreamActivity");
                        intent.setClass(getActivity(), AddPostCommentActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, "login to use this...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void shareLabelOnClick(View v, int position) {
                Log.d(TAG, "shareLabelOnClick at position " + position);

                //TODO
                // check internet connection

                if (isUserSigned()) {
                    Toast.makeText(mContext,
                            "generating share link...",
                            Toast.LENGTH_SHORT).show();
                    // The share flag is written before the link is built, so it is recorded even
                    // when link creation later fails.
                    updateShareCount(popularPostAdapter.getPostKey(position));
                    String postContent = popularPostAdapter.getContent(position);
                    // Content over 100 characters is cut to its first 99: 150 characters become
                    // indices 0 to 98, while exactly 100 are kept whole. This text becomes the
                    // link preview description and the share message body.
                    if (postContent.length() > 100){
                        postContent = postContent.substring(0, 99);
                    }
                    String postImageUri = popularPostAdapter.getImageURI(position);
                    // Each getter is called with the same position, so key, text and image all
                    // describe one post.
                    createPopularPostShortDynamicLink(popularPostAdapter.getPostKey(position), postContent, postImageUri);
                } else {
                    Toast.makeText(mContext, "login to use this...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void postContentOnClick(View v, int position) {
                // Posts without a key are ignored, so no details screen opens for them.
                if (popularPostAdapter.getPostKey(position) != null) {
                    // send the user to PostDetailActivity
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("post_id", popularPostAdapter.getPostKey(position));
                        getActivity().startActivity(intent);
                    }

                }
            }

            @Override
            public void postStatOnClick(View v, int position) {
                if (popularPostAdapter.getPostKey(position) != null) {
                    // send the user to PostDetailActivity
                    if (getActivity() != null) {
                        Intent intent = new Intent(getActivity(), PostDetailsActivity.class);
                        intent.putExtra("post_id", popularPostAdapter.getPostKey(position));
                        getActivity().startActivity(intent);
                    }

                }
            }
        });
        storyRecyclerView.setAdapter(popularPostAdapter);

        // update the query
        mMostPopularPostsQuery = postListRef.orderByChild("like_count");

        return rootView;
    }

    /**
     * Case-insensitive, so "NA" and "Na" also count as signed out.
     */
    private boolean isUserSigned() {
        return !userId.equalsIgnoreCase("na");
    }

    /**
     * Each post triggers a full dataset refresh, so the initial load rebinds the list up to 30
     * times.
     */
    private void addItem(Post newPost) {
        postList.add(newPost);
        popularPostAdapter.notifyDataSetChanged();
    }

    /**
     * Two writes mark the like: one under the user's liked-posts node and one under the post's
     * likes keyed by user id. Both set true, so liking twice leaves the same single entry. The
     * toast appears once the writes are issued, not when they complete.
     */
    private void likePost(String postId) {

        LikedPost likedPost = new LikedPost();
        likedPost.setPostId(postId);
        likedPost.setStatus(true);

        if (database != null) {
            // update user document
            database.getReference().child("sections/users/" + userId + "/posts/" + "post_liked/")
                    .child(postId)
                    .setValue(true);

            // storing postId as child
            // value will be userID
            database.getReference()
                    .child("/post_section/post_liked/" + postId + "/likes")
                    .child(userId)
                    .setValue(true);
            Toast.makeText(mContext, "Liked", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One child per user under the post's shares node, set to true, so repeat shares by the same
     * user leave one entry. The number of children is therefore the number of distinct sharers.
     */
    private void updateShareCount(String postId) {

        SharePost sharedPost = new SharePost();
        sharedPost.setPostId(postId);
        sharedPost.setStatus(true);

        if (database != null) {

            // storing postId as child
            // value will be userID
            database.getReference()
                    .child("post_section/post_shares/" + postId + "/shares")
                    .child(userId)
                    .setValue(true);
        }
    }


    /*
     * method to fetch liked post key objects
     * for performance
     * need liked post keys
     * need to check if each post front end has been liked or now
     *
     * */
    //TODO
    // but if we sync with firebase for every post
    // we will have to get list of liked posts for each post
    // wont we??
    private void getMyLikedPosts() {
        // A value listener receives the whole liked-posts node once on attach and again after
        // every change under it.
        ValueEventListener myLikedPostListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // get all posts
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    // data has all the entries for likedPosts
                    String likedPostId = data.getKey();
                    myLikedPosts.add(likedPostId);
                }
                popularPostAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        // It is attached to the user's own liked node; the handle is kept so onDestroyView can
        // detach it.
        userLikedPostsRef.addValueEventListener(myLikedPostListener);
        // store reference to this listener, so it can be removed in destroyView
        mMyLikePostListener = myLikedPostListener;
    }

    /**
     * Builds a long link that carries the post id, app parameters for both platforms and a preview
     * with the shared title, the trimmed content and the post image. It then asks for a short link
     * with the SHORT suffix; the result arrives asynchronously.
     */
    private void createPopularPostShortDynamicLink(String postID, String content, String imageURL) {

        Task<ShortDynamicLink> link = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://rssmobile.example/rss_post/" + postID))
                .setDomainUriPrefix("https://YOUR_LINK_PREFIX.app.goo.gl")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile").build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(mContext.getResources().getString(R.string.deep_link_preview_title))
                        .setDescription(content)
                        .setImageUrl(Uri.parse(imageURL))
                        .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT);

        // The listener is bound to the activity, so it is dropped when that activity stops.
        // requireNonNull throws if the fragment is no longer attached when sharing starts.
        link.addOnCompleteListener(Objects.requireNonNull(getActivity()), new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                // On success the share text is hashtags, then the trimmed content, the read-more
                // string and the short link, passed to ActionUtil to build the chooser intent.
                if (task.isSuccessful()) {
                    Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                    startActivity(ActionUtil.getContentShareIntent(getResources().getString(R.string.menu_share),
                            "#JoinRSS #SaffronApp " + content + ", " + getResources().getString(R.string.read_more) + " " + Objects.requireNonNull(shortLink).toString()));
                } else {
                    // failed to create short dynamic link firebase
                    Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                    // On failure only a toast appears; the share flag written earlier stays in
                    // place.
                    Toast.makeText(mContext, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                }
            }
        });


    }


    /**
     * Text over 300 characters becomes its first 298 plus "...", which is 301 in all. For example,
     * a 400-character post yields 298 characters and the ellipsis; 300 or fewer are returned
     * unchanged.
     */
    private String getShareContent(String content) {
        if (content.length() > 300) {
            return content.substring(0, (298)) + "...";
        } else {
            return content;
        }
    }

}
