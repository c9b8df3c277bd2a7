/*
 * Binds a list of owner name strings into RecyclerView rows, each showing the name in a bold asset
 * font beside an avatar image. The adapter keeps the caller's list reference and reads it by
 * position, and getItemCount reports its size so RecyclerView only binds positions inside it.
 * onCreateViewHolder inflates a row, and the inner ViewHolder finds the text and image views once,
 * using the adapter's context to load the typeface. onBindViewHolder sets the text, then compares
 * the name case-insensitively against fixed pairs of English and Hindi spellings and loads the
 * matching image with Glide into that row's image view.
 */
package san.kim.rssmobile.quotes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.PrefManager;

@SuppressWarnings("ALL")
public class OwnersListAdapter extends RecyclerView.Adapter<OwnersListAdapter.ViewHolder> {

    private static final String TAG = OwnersListAdapter.class.getSimpleName();

    /**
     * Held by reference, not copied, so changes the caller makes to this list are what later binds
     * and size calls read.
     */
    private List<String> ownersList;
    private Context mContext;
    int mark;
    private int lastPosition = -1;
    PrefManager pref;


    /**
     * The context must be non-null before the first row is created, because both Glide requests
     * and every ViewHolder's font lookup go through it.
     */
    public OwnersListAdapter(Context context,
                             List<String> ownersList) {
        this.mContext = context;
        this.ownersList = ownersList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the inflated root its layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quotesownerlistadapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }



    /**
     * The name text is set before any avatar work, so it shows even if the avatar lookup fails.
     * Only the first matching branch loads an image, and a name that matches no pair clears the
     * image view.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // This lookup sits outside the try block, so a position past the list's end throws out of
        // the bind rather than being swallowed.
        holder.txtOwner.setText(ownersList.get(position));
        // Load the avatar matching the owner's English or Hindi name
        try {
            // equalsIgnoreCase folds case only for cased letters, so "CHANAKYA" or "chanakya" take
            // this branch, while the Devanagari spellings, which have no case, must match exactly.
            // A null entry throws here, and the empty catch leaves the image view as it was.
            if (ownersList.get(position).equalsIgnoreCase("Chanakya")||
                    ownersList.get(position).equalsIgnoreCase("चाणक्य")){
                // Glide.with(mContext) ties the request to that context's lifecycle, and into()
                // cancels any earlier request on the same view, so a quickly recycled row does not
                // end up with an older row's image.
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fchanakya.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Swami Vivekananda")||
                    ownersList.get(position).equalsIgnoreCase("स्वामी विवेकानंद")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fvivekanand.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("A. P. J. Abdul Kalam")||
                    ownersList.get(position).equalsIgnoreCase("अब्दुल कलाम")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fkalam.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Dr. Hedgewar")||
                    ownersList.get(position).equalsIgnoreCase("डॉ हेडगेवार")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2FHedgewarji.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Mahatma Gandhi")||
                    ownersList.get(position).equalsIgnoreCase("महात्मा गांधी")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fgandhi.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Srimadbhagwadgita")||
                    ownersList.get(position).equalsIgnoreCase("श्रीमदभागवत गीता")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fgeeta.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Buddha")||
                    ownersList.get(position).equalsIgnoreCase("बुद्धा")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fbuddha.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Dr. B R Ambedkar")||
                    ownersList.get(position).equalsIgnoreCase("डॉ अम्बेडकर")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fambedkar.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Shree Guru Nanak")||
                    ownersList.get(position).equalsIgnoreCase("गुरु नानक जी")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fguru-govind.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Lal Bahadur Shastri")||
                    ownersList.get(position).equalsIgnoreCase("लाल बहादुर शास्त्री")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fshashtri.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Lord Mahavir")||
                    ownersList.get(position).equalsIgnoreCase("महावीर")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fmahavir.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Pundit Deendayal Upadhyaya")||
                    ownersList.get(position).equalsIgnoreCase("पंडित दीन दयाल उपाध्याय")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fdeendayal.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Rabindranath Tagore")||
                    ownersList.get(position).equalsIgnoreCase("रबीन्द्र नाथ टैगोर")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Ftagore.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Dr. Sarvepalli Radhakrishnan")||
                    ownersList.get(position).equalsIgnoreCase("डॉ राधाकृष्णनर")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fradhakrishnan.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Subhash Chandra Bose")||
                    ownersList.get(position).equalsIgnoreCase("सुभाष चन्द्र बोसा")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fsubhash.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            }else if (ownersList.get(position).equalsIgnoreCase("Vallabhbhai Patel") ||
                    ownersList.get(position).equalsIgnoreCase("वल्लभभाई पटेला")){
                Glide.with(mContext)
                        .load("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/quotes-images%2Fpatel.png?alt=media&token=YOUR_DOWNLOAD_TOKEN")
                        .into(holder.avatarImage);
            } else {
                // Rows are recycled, so without clearing, a row whose name matches no pair would
                // keep the avatar loaded for the name it showed before.
                Glide.with(mContext).clear(holder.avatarImage);
            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return ownersList.size();
    }

    /**
     * An inner class, so it reads the context of the adapter that made it.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Both views are looked up once per holder in the constructor, so binds reuse them instead
         * of searching the row each time.
         */
        final TextView txtOwner;
        final ImageView avatarImage;

        ViewHolder(View itemView) {
            super(itemView);
            txtOwner = (TextView) itemView.findViewById(R.id.txt_owner);
            avatarImage = (ImageView) itemView.findViewById(R.id.avatar_thumbnail);
            // createFromAsset resolves the path inside the app's assets and builds a new Typeface
            // for every holder created; a missing font file makes it throw, so the row cannot be
            // created.
            txtOwner.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"font/Roboto-Bold.ttf"));
        }
    }
}
