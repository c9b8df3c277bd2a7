/*
 * Binds each Khel in a caller's list to a row that shows its name and description, using bundled
 * Roboto fonts and the user's saved font size. Each row's overflow icon opens a popup menu. Copy
 * puts the name, description and common footer on the clipboard, and share starts a share intent
 * with the same text. The list is read by reference, so its owner must call a notify method after
 * changing it.
 */
package san.kim.rssmobile.khel.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import san.kim.rssmobile.khel.model.Khel;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

public class KhelDetailsAdapter extends RecyclerView.Adapter<KhelDetailsAdapter.ViewHolder> {
    private static final String TAG = KhelDetailsAdapter.class.getSimpleName();
    private Context mContext;
    private final List<Khel> khelList;
    private PrefManager prefManager;

    /**
     * Inner, non-static class so that its constructor can read the adapter's context and
     * preferences. Fonts and text size are set once, when the holder is created, so a font size
     * changed later in preferences only shows on newly created rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgOverflow;
        final TextView txtKhelDetails;
        final TextView txtKhelName;

        ViewHolder(View itemView) {
            super(itemView);
            this.txtKhelDetails = (TextView) itemView.findViewById(R.id.khel_des);
            this.txtKhelName = (TextView) itemView.findViewById(R.id.khel_name);
            this.imgOverflow = (ImageView) itemView.findViewById(R.id.overflow);
            // Both typefaces are loaded from assets again for every holder created.
            Typeface customFontBold = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
            Typeface customFontLight = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Light.ttf");
            this.txtKhelName.setTypeface(customFontBold);
            // The stored font size is applied in sp.
            this.txtKhelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.getFontSize());
            this.txtKhelDetails.setTypeface(customFontLight);
            this.txtKhelDetails.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.getFontSize());
        }
    }

    /**
     * Keeps the caller's list itself rather than a copy, and creates its own PrefManager to read
     * the font size.
     */
    public KhelDetailsAdapter(Context context, List<Khel> khelList) {
        this.mContext = context;
        this.khelList = khelList;
        this.prefManager = new PrefManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.kheldetailslistadapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.txtKhelDetails.setText(this.khelList.get(position).getDescription());
        holder.txtKhelName.setText(this.khelList.get(position).getName());
        // Every bind replaces the click listener, so a recycled row opens the menu for the
        // position it was last bound to.
        holder.imgOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu(holder.imgOverflow, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.khelList.size();
    }

    private Khel getItem(int position) {
        return this.khelList.get(position);
    }

    /**
     * Anchors the popup to the overflow icon with Gravity.TOP. It resolves the Khel once, before
     * showing, so copy and share both act on the same item.
     */
    private void showOptionMenu(View view, int position) {
        PopupMenu popup = new PopupMenu(view.getContext(), view, Gravity.TOP);
        popup.getMenuInflater().inflate(R.menu.common_longtap_listener1, popup.getMenu());
        final Khel khel = getItem(position);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The clip is built for every menu choice, though only copy uses it.
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // For name "A" and description "B", the text is "A---B " followed by the common
                // footer.
                ClipData clip = ClipData.newPlainText("label", khel.getName() + "---" + khel.getDescription() + " " + ActionUtil.getCommonFooter());
                switch (menuItem.getItemId()) {
                    case R.id.copy:
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.khel_copy), Toast.LENGTH_LONG).show();
                        return true;
                    case R.id.share:
                        // The share text is built again with the same pattern and passed to
                        // ActionUtil together with the menu_share string.
                        mContext.startActivity(ActionUtil.getContentShareIntent(mContext.getResources().getString(R.string.menu_share), khel.getName() + "---" + khel.getDescription() + " " + ActionUtil.getCommonFooter()));
                        return true;
                    // Any other item is consumed with no action.
                    default:
                        return true;
                }
            }
        });
        popup.show();
    }
}
