/*
 * Binds a list of Video items to RecyclerView rows, each showing a Glide-loaded thumbnail, a
 * description, and share and view counts. The constructor keeps the caller's list by reference, so
 * getItemCount and getItem read whatever that list holds at the time. Taps on a row's thumbnail go
 * to listenOnClick and taps on its share image go to shareLabelOnClick, on the listener given to
 * the constructor, along with the row's current adapter position.
 */
package san.kim.rssmobile.video.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.video.model.Video;

public class SanghVideoListAdapter extends RecyclerView.Adapter<SanghVideoListAdapter.ViewHolder> {
    private final static String TAG = SanghVideoListAdapter.class.getSimpleName();
    /**
     * Static, so every ViewHolder's click handlers can reach it without a reference to the
     * adapter; constructing another adapter replaces the listener for the rows of every existing
     * adapter.
     */
    private static SanghVideoAdapterListener onClickListener;
    private List<Video> videoList;
    private Context mContext;
    private PrefManager pref;

    public SanghVideoListAdapter(final Context mContext, final List<Video> videoList, final SanghVideoAdapterListener listener) {
        this.mContext = mContext;
        this.videoList = videoList;
        this.onClickListener = listener;
        // Shared Preference
        pref = new PrefManager(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sangh_video_list_adapter, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        final Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
        // Counts of zero leave the count views empty.
        int share_count = videoList.get(position).getShareCount();
        int view_count = videoList.get(position).getViewCount();
        holder.descriptionTextView.setText(videoList.get(position).getDescription());

        // Setting an empty string rather than skipping the call matters because rows are recycled:
        // without it a row could keep an earlier item's count. For example, a count of 5 shows
        // "5".
        if (share_count != 0) {
            holder.sanghVideoShareCountView.setText(share_count + "");
        } else {
            holder.sanghVideoShareCountView.setText("");
        }

        if (view_count != 0) {
            holder.sanghVideoViewCount.setText(view_count + "");
        } else {
            holder.sanghVideoViewCount.setText("");
        }

        // Any exception thrown while starting the Glide load is caught so the row still shows its
        // text; the image view is then left untouched.
        try {

            Glide.with(mContext).load(videoList.get(position).getThumbnail()).into(holder.thumbnailImageView);
        } catch (Exception e) {

        }


    }


    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /**
     * Returns the item at a position, such as one passed to the listener; an out-of-range position
     * throws, as List.get does.
     */
    public Video getItem(int position){
        return videoList.get(position);
    }


    /**
     * Looks up the row's views once and wires their click handlers here, so onBindViewHolder only
     * has to set content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnailImageView;
        final TextView descriptionTextView;
        final ImageView sanghVideoImageShare;
        final TextView sanghVideoShareCountView;
        final TextView sanghVideoViewCount;

        ViewHolder(final @NonNull View itemView) {
            super(itemView);

            thumbnailImageView = itemView.findViewById(R.id.thumbnail_image);
            descriptionTextView = itemView.findViewById(R.id.sanghvideo_desc);
            sanghVideoImageShare = itemView.findViewById(R.id.sanghvideo_share_image);
            sanghVideoShareCountView = itemView.findViewById(R.id.sanghvideo_share_count);
            sanghVideoViewCount = itemView.findViewById(R.id.sanghvideo_view_count);


            sanghVideoImageShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects where the row is now;
                    // during removal it can be RecyclerView.NO_POSITION (-1), which is passed to
                    // the listener unchanged.
                    onClickListener.shareLabelOnClick(v, getAdapterPosition());
                }
            });

            thumbnailImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.listenOnClick(v, getAdapterPosition());
                }
            });


        }
    }


}
