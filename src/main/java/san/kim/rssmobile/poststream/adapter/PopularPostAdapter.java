/*
 * Binds a list of Post objects into rows of the popular-posts layout for a RecyclerView, and sends
 * taps on a row's content, like, comment and share views to a PostAdapterListerner along with the
 * row's adapter position. Each bind shortens long content to a summary and sizes its text by
 * length. It then turns the timestamp into time-ago text, loads the author and post images with
 * Glide, and shows each count block only when its count is nonzero. The list is held by reference
 * and not copied, so a caller that changes it must notify the adapter itself.
 */
package san.kim.rssmobile.poststream.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.poststream.PostAdapterListerner;
import san.kim.rssmobile.poststream.model.Post;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class PopularPostAdapter extends RecyclerView.Adapter<PopularPostAdapter.ViewHolder> {

    private static final String TAG = "PopularPostAdapter";

    /**
     * Static, so every PopularPostAdapter and every ViewHolder share one listener. Each
     * constructor call replaces it, and rows of earlier adapters then report to the newest
     * listener.
     */
    private static PostAdapterListerner onClickListener;

    /**
     * Static, so each constructor call replaces it with a PrefManager built from that adapter's
     * context.
     */
    private static PrefManager pref;

    private final Context mContext;
    /**
     * Backs getItemCount and every position lookup. Positions index straight into it, so it must
     * stay in step with what RecyclerView was last told about.
     */
    private final List<Post> postList;

    public PopularPostAdapter(Context context, List<Post> postsList, PostAdapterListerner listener) {
        this.mContext = context;
        this.postList = postsList;
        pref = new PrefManager(context);
        this.onClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the root's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_posts_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Content must be non-null: its length is read outside any try, so a null would escape the
        // bind.
        String content = postList.get(position).getContent();
        long share_count = postList.get(position).getShare_count();
        long comment_count = postList.get(position).getComment_count();
        long like_count = postList.get(position).getLike_count();
        String postSummary = "";

        // Content over 300 chars keeps its first 300 and gains a suffix, so a 450-char post
        // becomes 300 chars plus "...See more", 311 in all. Content of exactly 300 chars is kept
        // whole.
        if (content.length() > 300) {
            postSummary = content.substring(0, 300) + "...See more";
        } else {
            postSummary = content;
        }

        // The size is chosen from the summary, not the full content, so any post over 300 chars
        // gets the smaller size.
        setFontSize(postSummary, holder);

        try {
            // The timestamp is cast to Long. A non-Long value or a formatting failure is printed,
            // the time is left blank, and binding goes on.
            Date d = new Date(((Long) postList.get(position).getTimestamp()));

            String timeAgo = ActionUtil.getTimeAgo(d);
            holder.timestampTextView.setText(timeAgo);

        } catch (Exception ex) {
            ex.printStackTrace();
            holder.timestampTextView.setText("");
        }

        holder.usernameTextView.setText(postList.get(position).getAuther_name());

        // An empty or missing author image means no picture, and the row's picture is cleared.
        if(postList.get(position).getAuthor_image() != null && !postList.get(position).getAuthor_image().equals("")) {
            Glide.with(mContext)
                    .load(postList.get(position).getAuthor_image())
                    .into(holder.userImageView);
        } else {
            Glide.with(mContext).clear(holder.userImageView);
        }

        holder.postSummaryTextView.setText(postSummary);

        // Each count block is set VISIBLE or GONE on every bind because holders are recycled, and
        // a block hidden for one post would otherwise stay hidden for the next. The like count is
        // shown as its absolute value, so -3 shows as "3 ", while share and comment counts are
        // shown as stored.
        if (like_count != 0) {
            holder.post_like_count_ll.setVisibility(View.VISIBLE);
            holder.post_like_count.setText(Math.abs(postList.get(position).getLike_count()) + " ");
        } else {
            holder.post_like_count_ll.setVisibility(View.GONE);
        }
        if (share_count != 0) {
            holder.post_share_ll.setVisibility(View.VISIBLE);
            holder.post_share_count.setText(postList.get(position).getShare_count() + " ");
        } else {
            holder.post_share_ll.setVisibility(View.GONE);
        }
        if (comment_count != 0) {
            holder.post_comment_ll.setVisibility(View.VISIBLE);
            holder.post_comment_count.setText(postList.get(position).getComment_count() + " ");
        } else {
            holder.post_comment_ll.setVisibility(View.GONE);
        }

        // Exceptions in this block are dropped without logging. A null image1 throws at equals,
        // and the post image then keeps whatever visibility and picture the recycled row last had.
        try {
            if (postList.get(position).getContent().equals("")) {
                holder.postSummaryTextView.setVisibility(View.GONE);
            } else {
                holder.postSummaryTextView.setVisibility(View.VISIBLE);
            }
            if (postList.get(position).getImage1().equals("")){
                holder.postImage.setVisibility(View.GONE);
            }
            else {
                holder.postImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(postList.get(position).getImage1())
                        .into(holder.postImage);

                if (postSummary.length() > 0) {

                } else {

                }
            }
        } catch (Exception e) {}
    }

    /**
     * Static nested class, so its click handlers read the adapter's static listener rather than
     * that of any one adapter instance.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        final TextView usernameTextView;
        final TextView postSummaryTextView;
        final TextView post_like_count;
        final TextView post_comment_count;
        final TextView post_share_count;
        final TextView like_label;
        final TextView comment_label;
        final TextView share_label;
        final TextView timestampTextView;

        final LinearLayout post_like_count_ll;
        final LinearLayout post_comment_ll;
        final LinearLayout post_share_ll;
        final LinearLayout post_content_ll;

        final ImageView postImage;
        final ImageView likeImageView;
        final ImageView userImageView;

        /**
         * Views are looked up once per holder and reused across binds. The labels carry the click
         * handlers, and the _ll layouts are the blocks that onBindViewHolder shows or hides.
         */
        ViewHolder(View view) {
            super(view);

            postImage = view.findViewById(R.id.image);
            likeImageView = view.findViewById(R.id.likeImageView);
            userImageView = view.findViewById(R.id.userImageView);
            usernameTextView = view.findViewById(R.id.usernameTextView);
            postSummaryTextView = view.findViewById(R.id.post_summary);
            post_like_count = view.findViewById(R.id.post_like_count);
            post_comment_count = view.findViewById(R.id.post_comment_count);
            post_share_count = view.findViewById(R.id.post_share_count);
            like_label = view.findViewById(R.id.like_label);
            comment_label = view.findViewById(R.id.comment_label);
            share_label = view.findViewById(R.id.share_label);
            timestampTextView = view.findViewById(R.id.timestampTextView);

            post_like_count_ll = view.findViewById(R.id.post_like_count_ll);
            post_comment_ll = view.findViewById(R.id.post_comment_ll);
            post_share_ll = view.findViewById(R.id.post_share_ll);
            post_content_ll = view.findViewById(R.id.post_content_ll);

            post_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or updates are pending. The listener gets it unchecked and
                    // should test it before calling getItem.
                    onClickListener.postContentOnClick(view, getAdapterPosition());
                }
            });

            like_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.likeLabelOnClick(view, getAdapterPosition());
                }
            });

            comment_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.commentLabelOnClick(view, getAdapterPosition());
                }
            });

            share_label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.shareLabelOnClick(view, getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * These lookups index the list directly and throw IndexOutOfBoundsException for any position
     * outside 0 to size-1, NO_POSITION included.
     */
    public Post getItem(int position){
        return postList.get(position);
    }

    public String getPostKey(int position){
        return postList.get(position).getKey();
    }

    public String getContent(int position) {
        return postList.get(position).getContent();
    }

    /**
     * Returns the like count as stored, which may be negative; only the displayed value is made
     * absolute.
     */
    public long getLikeCount(int position) {
        return postList.get(position).getLike_count();
    }

    public String getImageURI(int position) {
        return postList.get(position).getImage1();
    }

    /**
     * Summaries under 50 chars get 30sp text and the rest 20sp, so a 49-char summary is 30sp and a
     * 50-char one is 20sp. The size is set on every bind, so a recycled view never keeps the other
     * size.
     */
    private void setFontSize(String postSummary, ViewHolder holder) {
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
        if (postSummary.length() < 50) {
            holder.postSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        } else {
            holder.postSummaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
    }
}
