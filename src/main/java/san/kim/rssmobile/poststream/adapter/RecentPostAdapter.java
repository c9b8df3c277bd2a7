/*
 * Binds a list of Post objects into rows of the recent-posts layout for a RecyclerView, and sends
 * taps on a row's content, stats, like, comment and share views to this adapter's
 * PostAdapterListerner along with the row's adapter position. Each bind shortens long content to a
 * summary, sizes its text by length and turns the timestamp into time-ago text. It loads the
 * author image and any post image with Glide and shows a count block only when its count is
 * nonzero. The list is held by reference, so a caller that changes it must notify the adapter
 * itself.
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

public class RecentPostAdapter extends RecyclerView.Adapter<RecentPostAdapter.ViewHolder> {

    private static final String TAG = "RecentPostAdapter";

    /**
     * Each adapter's rows report to this adapter's own listener.
     */
    private PostAdapterListerner onClickListener;

    /**
     * Static, so all RecentPostAdapter instances share one PrefManager, which each constructor
     * call replaces with one built from the newest adapter's context.
     */
    private static PrefManager pref;

    private final Context mContext;
    /**
     * Backs getItemCount and every position lookup, so it must match what RecyclerView was last
     * told about.
     */
    private final List<Post> postList;

    public RecentPostAdapter(Context context, List<Post> postsList, PostAdapterListerner listener) {
        this.mContext = context;
        this.postList = postsList;
        pref = new PrefManager(context);
        this.onClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the root's layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_posts_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Content must be non-null, since its length is read below outside any try.
        String content = postList.get(position).getContent();
        long share_count = postList.get(position).getShare_count();
        long comment_count = postList.get(position).getComment_count();
        long like_count = postList.get(position).getLike_count();
        String postSummary = "";

        // Content over 300 chars is cut to its first 300 plus "...See more", so a 1000-char post
        // shows 311 chars. Content of 300 chars or fewer is shown whole.
        if (content.length() > 300) {
            postSummary = content.substring(0, 300) + "...See more";
        } else {
            postSummary = content;
        }

        // The size is chosen from the summary, so every post over 300 chars gets the smaller size.
        setFontSize(postSummary, holder);

        try {
            // If the timestamp is not a Long, or time-ago formatting fails, the exception is
            // printed, the time is left blank and binding continues.
            Date d = new Date(((Long) postList.get(position).getTimestamp()));

            String timeAgo = ActionUtil.getTimeAgo(d);
            holder.timestampTextView.setText(timeAgo);

        } catch (Exception ex) {
            ex.printStackTrace();
            holder.timestampTextView.setText("");
        }

        holder.usernameTextView.setText(postList.get(position).getAuther_name());

        // Every bind starts a Glide load for the author image with no empty-value check. Loading
        // into the same view replaces the request left by the row's previous post.
        Glide.with(mContext)
                .load(postList.get(position).getAuthor_image())
                .into(holder.userImageView);

        holder.postSummaryTextView.setText(postSummary);

        // Each block's visibility is set both ways on every bind because recycled holders keep the
        // previous post's state. The like count is shown as its absolute value, so -3 shows as "3
        // ", while share and comment counts are shown as stored.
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

        // Exceptions in this block are dropped without logging. Content was already dereferenced
        // above; a null image1 counts as no image.
        try {
            if (postList.get(position).getContent().equals("")) {
                holder.postSummaryTextView.setVisibility(View.GONE);
            } else {
                holder.postSummaryTextView.setVisibility(View.VISIBLE);
            }
            // A null or empty image1 hides the image. Otherwise the image is made visible and
            // loaded, so a recycled row that had hidden it shows it again.
            if (postList.get(position).getImage1() == null || postList.get(position).getImage1().equals("")){
                holder.postImage.setVisibility(View.GONE);
            }
            else {
                holder.postImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(postList.get(position).getImage1())
                        .into(holder.postImage);
            }
        } catch (Exception e) {}
    }

    /**
     * Inner (non-static) class, so each holder's handlers call the listener of the adapter that
     * created it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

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
        final LinearLayout post_stats_ll;

        final ImageView postImage;
        final ImageView likeImageView;
        final ImageView userImageView;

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
            post_stats_ll = view.findViewById(R.id.post_stats_ll);

            // Taps on the stats row and on the content row both go to postContentOnClick, so the
            // listener can tell them apart only by the View passed.
            post_stats_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or updates are pending. It is passed on unchecked.
                    onClickListener.postContentOnClick(view, getAdapterPosition());
                }
            });

            post_content_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * These lookups index the list directly and throw IndexOutOfBoundsException for a position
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
     * Returns image1 as stored, which may be null or empty; onBindViewHolder treats both as no
     * image.
     */
    public String getImageURI(int position) {
        return postList.get(position).getImage1();
    }

    /**
     * Summaries under 50 chars get 30sp text and longer ones 20sp, so 49 chars gives 30sp and 50
     * gives 20sp. The size is set on each bind, so recycled views never keep a stale size.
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
