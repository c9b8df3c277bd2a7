/*
 * Supplies square thumbnail cells for a grid from a list of Wallpaper objects, with Volley's
 * NetworkImageView fetching each image through the app-wide image loader. The inflater and loader
 * are resolved lazily on first use and then reused, and every bound cell is resized to imageWidth
 * by imageWidth before its URL is set.
 */
package san.kim.rssmobile.wallpapers.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.List;

import san.kim.rssmobile.AppController;
import san.kim.rssmobile.R;
import san.kim.rssmobile.wallpapers.model.Wallpaper;

class WallpaperGridViewAdapter extends BaseAdapter {
    /**
     * Used for both width and height of every thumbnail, so cells are always square; a width of
     * 300 gives 300 by 300 pixels.
     */
    private final int imageWidth;
    private final Activity _activity;
    private List<Wallpaper> wallpapersList;

    private ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private LayoutInflater inflater;

    public WallpaperGridViewAdapter(Activity activity, List<Wallpaper> wallpapers, int width) {
        this._activity = activity;
        this.wallpapersList = wallpapers;
        this.imageWidth = width;
    }

    @Override
    public int getCount() {
        return wallpapersList.size();
    }

    @Override
    public Object getItem(int i) {
        return wallpapersList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot, not the wallpaper, if the
        // list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (inflater == null)
            inflater = (LayoutInflater) _activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A recycled cell is reused as is; a null root means the layout's own root params are not
        // applied, which matters little since the thumbnail's params are set below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_photo, null);
        }

        if (imageLoader == null)
            imageLoader = AppController.getInstance().getImageLoader();

        NetworkImageView thumbNail = convertView
                .findViewById(R.id.thumbnail);
        Wallpaper wallpaper = wallpapersList.get(position);

        // FIT_XY stretches the image to fill the square, ignoring its aspect ratio.
        thumbNail.setScaleType(ImageView.ScaleType.FIT_XY);

        //resize thumbnail
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        thumbNail.setLayoutParams(lp);

        // thumbnail image
        thumbNail.setImageUrl(wallpaper.getThumbnail_url(), imageLoader);
        return convertView;
    }


}
