/*
 * Drives the 15-tile home grid, where each tile pairs an image with a localized title and opens a
 * screen when tapped. The constructor first applies the locale saved in preferences, then reads
 * tile titles from the home_content XML resource, then builds the fixed image list. A tile's
 * position ties these together: position i takes the i-th image, the i-th parsed title and the
 * i-th branch of the click handler. Reordering tiles therefore means changing the image list, the
 * XML entries and the click branches together.
 */
package san.kim.rssmobile.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.books.BooksActivity;
import san.kim.rssmobile.explore.ExploreSanghActivity;
import san.kim.rssmobile.geet.activities.GeetActivity;
import san.kim.rssmobile.ghosh.GhoshActivity;
import san.kim.rssmobile.khel.KhelTypeActivity;
import san.kim.rssmobile.mahapurush.activities.MahapurushActivity;
import san.kim.rssmobile.myshakha.MyShakhaActivity;
import san.kim.rssmobile.news.NewsActivity;
import san.kim.rssmobile.quotes.QuoteOwnerActivity;
import san.kim.rssmobile.stories.activities.StoryDetailsActivity;
import san.kim.rssmobile.subhashita.SubhashitaActivity;
import san.kim.rssmobile.suryanamaskar.SuryanamaskarActivity;
import san.kim.rssmobile.util.PrefManager;
import san.kim.rssmobile.video.SanghVideoActivity;
import san.kim.rssmobile.wallpapers.WallpaperActivity;

public class HomeGridAdapter extends RecyclerView.Adapter<HomeGridAdapter.ViewHolder> {

    /**
     * These strings are the element names expected in the home_content XML, and the id and title
     * names double as map keys.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TAG = "activity";
    private static final String KEY_TITLE = "title";
    private final PrefManager prefManager;
    private final Context context;
    /**
     * Holds one map per activity element, with id and title entries, in document order so that
     * index i lines up with tile i.
     */
    private List<HashMap<String, String>> activityDataCollection;
    /**
     * The grid's item count comes from this list, so the XML must yield at least as many entries
     * or binding a tile will throw.
     */
    private final List<DrawableItem> drawableDrawableItemList = new ArrayList<>();

    public HomeGridAdapter(Context context) {
        this.context = context;
        prefManager = new PrefManager(context);
        // The locale is applied before parsing so the XML resource is resolved under the user's
        // chosen language.
        setUserLocale(prefManager.getLocale());
        getGridDataFromXML();
        // The order of these additions fixes the tile order; for example, index 8 holds the ghosh
        // image and tapping position 8 opens GhoshActivity.
        drawableDrawableItemList.add(new DrawableItem("1", R.drawable.notice_board));
        drawableDrawableItemList.add(new DrawableItem("2", R.drawable.shakha_locator));
        drawableDrawableItemList.add(new DrawableItem("3", R.drawable.news_reader));
        drawableDrawableItemList.add(new DrawableItem("4", R.drawable.quotes));
        drawableDrawableItemList.add(new DrawableItem("5", R.drawable.subhashitani));
        drawableDrawableItemList.add(new DrawableItem("6", R.drawable.book));
        drawableDrawableItemList.add(new DrawableItem("7", R.drawable.wallpaper));
        drawableDrawableItemList.add(new DrawableItem("8", R.drawable.songs));
        drawableDrawableItemList.add(new DrawableItem("9", R.drawable.ghosh));
        drawableDrawableItemList.add(new DrawableItem("10", R.drawable.story));
        drawableDrawableItemList.add(new DrawableItem("11", R.drawable.mahapurush1));
        drawableDrawableItemList.add(new DrawableItem("12", R.drawable.suryanamaskar));
        drawableDrawableItemList.add(new DrawableItem("13", R.drawable.videos));
        drawableDrawableItemList.add(new DrawableItem("14", R.drawable.search));
        drawableDrawableItemList.add(new DrawableItem("15", R.drawable.khel));
    }

    /**
     * Locale.setDefault changes the process-wide default locale, and the new Configuration carries
     * only this locale when pushed into the context's resources.
     */
    private void setUserLocale(String localeCode) {
        Locale locale = new Locale(localeCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    @NonNull
    @Override
    public HomeGridAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeGridAdapter.ViewHolder holder, int position) {
        DrawableItem item = drawableDrawableItemList.get(position);
        // The title is taken by the same position from the parsed XML list; if parsing stopped
        // early, get(position) throws IndexOutOfBoundsException.
        holder.txtActivity.setText(activityDataCollection.get(position).get(KEY_TITLE));
        holder.imgThumbnail.setImageResource(item.drawableId);
    }

    @Override
    public int getItemCount() {
        // The count is fixed at the 15 images added in the constructor, regardless of how many XML
        // entries were parsed.
        return drawableDrawableItemList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView imgThumbnail;
        final TextView txtActivity;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumbnail = itemView.findViewById(R.id.img_thumbnail);
            txtActivity = itemView.findViewById(R.id.txt_activity);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the layout is changing this can be RecyclerView.NO_POSITION (-1),
                    // which matches no branch, so the tap does nothing.
                    int pos = getAdapterPosition();

                    if (pos == 0) {
                        Intent intent = new Intent(context, MyShakhaActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the stored context is
                        // not an Activity, which Android requires for that case.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 1) {
                        // no screen is opened for this tile
                    } else if (pos == 2) {
                        Intent intent = new Intent(context, NewsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 3) {
                        Intent intent = new Intent(context, QuoteOwnerActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 4) {
                        Intent intent = new Intent(context, SubhashitaActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 5) {
                        Intent intent = new Intent(context, BooksActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 6) {
                        Intent intent = new Intent(context, WallpaperActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 7) {
                        Intent intent = new Intent(context, GeetActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 8) {
                        Intent intent = new Intent(context, GhoshActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 9) {
                        Intent intent = new Intent(context, StoryDetailsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 10) {
                        Intent intent = new Intent(context, MahapurushActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 11) {
                        Intent intent = new Intent(context, SuryanamaskarActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 12) {
                        Intent intent = new Intent(context, SanghVideoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }else if (pos == 13) {
                        Intent intent = new Intent(context, ExploreSanghActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if (pos == 14) {
                        Intent intent = new Intent(context, KhelTypeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Each TEXT event's content is kept in key and stored when the enclosing id or title element
     * closes, and an activity end tag appends the finished map. For example, the sequence
     * activity, id containing 3, title containing News produces the entries id=3 and title=News,
     * and the map is added at the activity close.
     */
    private void getGridDataFromXML() {
        activityDataCollection = new ArrayList<>();
        // Generate a new pull parser, closed when parsing ends or stops
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.home_content)) {
            // The first next() moves the parser past START_DOCUMENT, so the loop begins at the
            // first real event.
            parser.next();

            int eventType = parser.getEventType();
            // Because key is only overwritten by TEXT events, an id or title with no text reuses
            // the text last seen.
            String key = "";
            HashMap<String, String> currentData = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase(KEY_TAG)) {
                        // A fresh map starts at every activity start tag, so the maps already
                        // added are not changed afterwards.
                        currentData = new HashMap<>();
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equalsIgnoreCase(KEY_TAG)) {
                        activityDataCollection.add(currentData);
                    } else if (tagName.equalsIgnoreCase(KEY_ID)) {
                        // An id or title outside any activity leaves currentData null;
                        // requireNonNull then throws and the catch below ends parsing.
                        Objects.requireNonNull(currentData).put(KEY_ID, key);
                    } else if (tagName.equalsIgnoreCase(KEY_TITLE)) {
                        Objects.requireNonNull(currentData).put(KEY_TITLE, key);
                    }
                } else if (eventType == XmlPullParser.TEXT)
                    key = parser.getText();
                eventType = parser.next();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pairs a label with a drawable resource id; binding reads only the drawable id.
     */
    private static class DrawableItem {
        final String name;
        final int drawableId;

        DrawableItem(String name, int drawableId) {
            this.name = name;
            this.drawableId = drawableId;
        }
    }
}
