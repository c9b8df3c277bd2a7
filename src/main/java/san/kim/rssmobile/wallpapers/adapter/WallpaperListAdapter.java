/*
 * Binds a list of Wallpaper thumbnails into RecyclerView rows, loading each image with Glide from
 * the item's thumbnail URL. onCreateViewHolder inflates a row, and the ViewHolder keeps its
 * ImageView so onBindViewHolder only looks up the item and hands its URL to Glide.
 */
package san.kim.rssmobile.wallpapers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.wallpapers.model.Wallpaper;

public class WallpaperListAdapter extends RecyclerView.Adapter<WallpaperListAdapter.ViewHolder> {
    private static final String TAG = WallpaperListAdapter.class.getSimpleName();
    private Context mContext;
    PrefManager pref;
    int mark;
    private List<Wallpaper> wallpaperList;
    private int lastPosition = -1;

    public WallpaperListAdapter(Context mContext, List<Wallpaper> wallpaperList) {
        this.mContext = mContext;
        this.wallpaperList = wallpaperList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the RecyclerView's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaperslistadapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Any exception from the list lookup or from Glide is swallowed, and the holder is cleared
        // so that it does not show the image it held before.
        try {
            // Glide.with(mContext) ties the request to that context's lifecycle, and into() on a
            // recycled view replaces any earlier request on it.
            Glide
                    .with(mContext)
                    .load(wallpaperList.get(position).getThumbnail_url())
                    .into(holder.wallpaperView);


        } catch (Exception ignored) {
            holder.wallpaperView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the shared list directly, so whoever changes that list must notify the
        // adapter.
        return wallpaperList.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView wallpaperView;

        ViewHolder(View view) {
            super(view);
            // The lookup runs once per holder, not on every bind.
            wallpaperView = view.findViewById(R.id.wallpaper_thumbnail);
        }
    }
}
