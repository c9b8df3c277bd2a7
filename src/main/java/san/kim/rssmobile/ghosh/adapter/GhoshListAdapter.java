/*
 * Shows a list of ghosh entries in a RecyclerView and lets callers look up each entry's fields by
 * position. Each entry is a string map with alias, title and audio keys. Each row displays only
 * the alias, in a bold Roboto font loaded from the app assets, while the title and audio values
 * are reached through the getter methods.
 */
package san.kim.rssmobile.ghosh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.PrefManager;

public class GhoshListAdapter extends RecyclerView.Adapter<GhoshListAdapter.ViewHolder> {

    private static final String TAG = GhoshListAdapter.class.getSimpleName();
    PrefManager pref;
    int mark;
    /**
     * The list passed to the constructor is kept as is, not copied, so any change the caller makes
     * to it shows up here once the adapter is notified.
     */
    private final List<HashMap<String, String>> ghoshList;
    private Context mContext;
    private int lastPosition = -1;
    private static final String KEY_AUDIO = "audio";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TITLE = "title";

    public GhoshListAdapter(Context context, List<HashMap<String, String>> ghoshDataCollection) {
        mContext = context;
        ghoshList = ghoshDataCollection;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtGhosh;

        ViewHolder(View itemView) {
            super(itemView);
            // The font is loaded from assets each time a holder is created, so this runs once per
            // recycled row view rather than once per bind.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
            txtGhosh = itemView.findViewById(R.id.txt_title);
            txtGhosh.setTypeface(tf);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ghoshlistadapter, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row text is the alias value; a map without an alias key gives null and the row shows
        // empty text.
        holder.txtGhosh.setText(ghoshList.get(position).get(KEY_ALIAS));
    }

    /**
     * Each getter throws IndexOutOfBoundsException for a position outside the list, and returns
     * null when that entry lacks the key.
     */
    public String getGhoshTitle(int position) {
        return ghoshList.get(position).get(KEY_TITLE);
    }

    public String getGhoshAlias(int position) {
        return ghoshList.get(position).get(KEY_ALIAS);
    }

    public String getGhoshAudio(int position) {
        return ghoshList.get(position).get(KEY_AUDIO);
    }

    @Override
    public int getItemCount() {
        return ghoshList.size();
    }
}
