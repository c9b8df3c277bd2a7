/*
 * Binds each Story in a caller-supplied list to a row showing its heading, comment and share
 * counts, and thumbnail. The list is kept by reference, not copied, so the activity appends
 * stories to it and calls notifyDataSetChanged to have them drawn; getHeading and getKey read the
 * same list by position for click handling.
 */
package san.kim.rssmobile.stories.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.stories.model.Story;
import san.kim.rssmobile.util.PrefManager;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Story> storyList;


    public StoryAdapter(Context mContext, List<Story> storyList) {
        this.mContext = mContext;
        this.storyList = storyList;
        new PrefManager(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stories_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String heading = storyList.get(position).getHeading();
        long commentCount = storyList.get(position).getComment_count();
        long analyticsCount = storyList.get(position).getShare_count();

        // The font is loaded from assets again on every bind rather than kept between rows.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
        holder.txtStoryHeading.setTypeface(custom_font);

        // Headings over 300 characters are cut: a 350-character heading becomes its first 300
        // characters plus "...", 303 in all. A null heading throws here.
        if (heading.length() > 300) {
            heading =  heading.substring(0, 300) + "...";
        }
        holder.txtStoryHeading.setText(heading);

        // A zero count hides the whole count block instead of showing 0; any other count shows it.
        if (commentCount != 0) {
            holder.storyViewLayout.setVisibility(View.VISIBLE);
            holder.storyView.setText(storyList.get(position).getComment_count() + " ");

        } else {
            holder.storyViewLayout.setVisibility(View.GONE);
        }

        // The share count follows the same rule, hiding its block at zero.
        if (analyticsCount != 0) {
            holder.storyShareLayout.setVisibility(View.VISIBLE);
            holder.storyShareView.setText(storyList.get(position).getShare_count() + " ");
        } else {
            holder.storyShareLayout.setVisibility(View.GONE);
        }

        // Any exception thrown while starting the image load is caught and dropped, so it does not
        // end the bind.
        try{
            Glide.with(mContext)
                    .load(storyList.get(position).getThumbnail_url())
                    .into(holder.imgStory);
        }catch (Exception e) {
        }
    }

    @Override
    public int getItemCount() {
        return storyList.size();
    }


    /**
     * Looks up each row's child views once, when the row is created, so every later bind reuses
     * them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtStoryHeading;
        final ImageView imgStory;
        final TextView storyView;
        final TextView storyShareView;
        final LinearLayout storyViewLayout;
        final LinearLayout storyShareLayout;
        ViewHolder(View itemView) {
            super(itemView);
            txtStoryHeading = itemView.findViewById(R.id.story_heading);
            imgStory = itemView.findViewById(R.id.image);
            storyView = itemView.findViewById(R.id.story_view_count);
            storyShareView = itemView.findViewById(R.id.story_share_count);
            storyViewLayout = itemView.findViewById(R.id.story_view_ll);
            storyShareLayout = itemView.findViewById(R.id.story_share_ll);
        }
    }

    /**
     * Position must lie within the list; both getters read the shared list directly.
     */
    public String getHeading(int position) {
        return storyList.get(position).getHeading();
    }

    public String getKey(int position) {
        return storyList.get(position).getKey();
    }

}
