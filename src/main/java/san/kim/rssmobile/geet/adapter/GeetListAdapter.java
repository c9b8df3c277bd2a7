/*
 * Adapts a list of Song objects to a RecyclerView, showing each song's title and language in a row
 * inflated from the geetlistadapter layout. The getter methods let the hosting screen read a
 * song's name, lyrics, counts, audio URL and id by adapter position. They index straight into the
 * same list the rows are bound from, so a position taken from a click matches the row shown.
 */
package san.kim.rssmobile.geet.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.geet.model.Song;
import san.kim.rssmobile.util.PrefManager;

public class GeetListAdapter extends RecyclerView.Adapter<GeetListAdapter.ViewHolder> {
	static final String KEY_LANGUAGE = "language";
	private static final String TAG = GeetListAdapter.class.getSimpleName();
	private final List<Song> songList;
	private Context mContext;
	private int lastPosition = -1;
	PrefManager pref;
	int mark;
	static final String KEY_TAG = "song";
	static final String KEY_ID = "id";
	static final String KEY_TITLE = "title";
	static final String KEY_URL = "url";

	/**
	 * The list is kept by reference, so the adapter always reads the caller's current list
	 * contents.
	 */
	public GeetListAdapter(Context context, List<Song> songList) {
		mContext = context;
		this.songList = songList;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.geetlistadapter, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (songList.get(position).getName() != null) {
			// Names store line breaks as the two characters backslash and n, which this turns into
			// real breaks: "Line1\nLine2" shows on two lines. A null name skips setText, so the
			// title view keeps whatever text it already held.
			holder.txtGeetTitle.setText(songList.get(position).getName().replace("\\n", System.lineSeparator()));
		}
		holder.txtGeetLanguage.setText(songList.get(position).getLanguage());
	}

	public String getSongName(int position) {
		return songList.get(position).getName();
	}

	public long getCommentCount(int position) {
		return songList.get(position).getComments_count();
	}

	public String getGeetLyrics(int position) {
		return songList.get(position).getLyrics();
	}

	public String getGeetLyricsEn(int position) {
		return songList.get(position).getLyrics_en();
	}

	public long getLikeCount(int position) {
		return songList.get(position).getLikes_count();
	}

	public String getAudioURL(int position) {
		return songList.get(position).getAudio_url();
	}

	public String getSongId(int position) {
		return songList.get(position).getId();
	}

	@Override
	public int getItemCount() {
		return songList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position makes every row its own view type, so a holder is only ever
		// reused for the same position; with 50 songs there are 50 view types.
		return position;
	}


	public class ViewHolder extends RecyclerView.ViewHolder{
		final TextView txtGeetTitle;
		final TextView txtGeetLanguage;
		ImageView imgAudio;
		ViewHolder(View view){
			super(view);
			txtGeetTitle = view.findViewById(R.id.txt_title);
			txtGeetLanguage = view.findViewById(R.id.txt_language);
			// The font is loaded from assets for each new holder, using the adapter's mContext set
			// in the constructor.
			txtGeetTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf"));
		}
	}


}
