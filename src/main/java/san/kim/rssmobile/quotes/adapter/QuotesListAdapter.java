/*
 * Shows a list of Quotes as rows of content text, each with an overflow icon that opens a popup
 * menu to save the quote through MyShakhaDataHelper, share it, or copy it. The context and
 * PrefManager are static, set by every constructor, because the static nested ViewHolder reads
 * them to set its font and text size. Any adapter must therefore be constructed before its first
 * ViewHolder, and the most recently constructed adapter's context and preferences are the ones all
 * holders use.
 */
package san.kim.rssmobile.quotes.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.myshakha.db.MyShakhaDataHelper;
import san.kim.rssmobile.quotes.model.Quotes;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

@SuppressWarnings("ALL")
public class QuotesListAdapter extends RecyclerView.Adapter<QuotesListAdapter.ViewHolder> {

    private static final String TAG = QuotesListAdapter.class.getSimpleName();

    private List<Quotes> quotesList;
    /**
     * Static, so a second adapter's constructor replaces the context that the first adapter's
     * holders and menus also use.
     */
    private static Context mContext;
    private final MyShakhaDataHelper myShakhaDataHelper;
    private static PrefManager pref;


    public QuotesListAdapter(Context context,
                             List<Quotes> news) {
        this.mContext = context;
        this.quotesList = news;
        // Must be set here, before any ViewHolder exists, since the holder constructor reads
        // pref.getFontSize().
        pref = new PrefManager(mContext);
        myShakhaDataHelper = new MyShakhaDataHelper(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quotelistadapter, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }



    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.txtQuotes.setText(quotesList.get(position).getContent());
        // Each bind installs a fresh listener that replaces the one from the row's earlier binding
        // and carries the position this bind received.
        viewHolder.imgOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionMenu(viewHolder.imgOverflow, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return quotesList.size();
    }

    public Quotes getItem(int postion) {
        return quotesList.get(postion);
    }

    private void showOptionMenu(final View anchor, final int position) {
        PopupMenu menu = new PopupMenu(anchor.getContext(),anchor, Gravity.TOP);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.common_longtap_listener, menu.getMenu());
        // The quote is fetched once, when the menu opens, so every menu action works on that same
        // item.
        final Quotes quote = getItem(position);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // For content "A" and owner "B", shareText is "A---B " followed by the common
                // footer, while copyText is just "A---B".
                String shareText = quote.getContent() + "---" + quote.getOwner()+" "+ActionUtil.getCommonFooter();
                String copyText = quote.getContent() + "---" + quote.getOwner();

                switch (item.getItemId()){

                    // The saved text uses copyText, so the store receives the quote without the
                    // footer.
                    case R.id.add_to_myshakha:
                        // The helper is opened right before the write and closed right after, so
                        // nothing stays open between menu clicks.
                        myShakhaDataHelper.open();
                        myShakhaDataHelper.updateAmritvachan(copyText);
                        myShakhaDataHelper.close();
                        break;
                    case R.id.share:
                        mContext.startActivity(ActionUtil.getContentShareIntent(mContext.getResources()
                                .getString(R.string.menu_share), shareText));
                        break;
                    case R.id.copy:
                        // Copy puts shareText on the clipboard, so the copied text includes the
                        // footer.
                        ClipData clip = ClipData.newPlainText("label", shareText);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext.getApplicationContext(), mContext.getResources()
                                .getString(R.string.quote_copy), Toast.LENGTH_LONG).show();
                        break;
                }
                // Returning true marks every click as handled, including ids that match no case.
                return true;
            }
        });
        menu.show();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtQuotes;
        final ImageView imgOverflow;

        ViewHolder(View itemView) {
            super(itemView);
            txtQuotes = (TextView) itemView.findViewById(R.id.quote_des);
            imgOverflow = (ImageView) itemView.findViewById(R.id.overflow);
            txtQuotes.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"font/Roboto-Bold.ttf"));
            // Size is set in sp only when a holder is created, so a changed preference shows up
            // only in holders created afterward.
            txtQuotes.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());
        }
    }

}
