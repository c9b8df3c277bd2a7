/*
 * Binds a list of Subhashita records to RecyclerView rows. Each row shows the slok in a bold asset
 * font, a meaning picked by the saved locale, and a share count that appears only when it is
 * non-zero. Font size and locale are read from PrefManager on every bind, so a changed preference
 * shows the next time a row is bound. Share and listen taps go to a single listener kept in a
 * static field, together with the row's adapter position. Because that field is static, the
 * listener passed to the most recently constructed adapter receives the taps of every holder.
 */
package san.kim.rssmobile.subhashita.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.subhashita.SubhashitAdapterListener;
import san.kim.rssmobile.subhashita.model.Subhashita;
import san.kim.rssmobile.util.PrefManager;

public class SubhashitaListAdapter extends RecyclerView.Adapter<SubhashitaListAdapter.ViewHolder> {
    private static final String TAG = SubhashitaListAdapter.class.getSimpleName();

    /**
     * The caller's list is kept by reference and read directly. getItemCount and every bind
     * reflect its current contents.
     */
    private List<Subhashita> subhashitaList;
    private Context mContext;
    /**
     * The field is static so that the static nested ViewHolder can reach it. Each constructor call
     * overwrites the listener for all instances.
     */
    private static SubhashitAdapterListener onClickListener;
    private PrefManager pref;


    public SubhashitaListAdapter(Context context, List<Subhashita> subhashitaList,  SubhashitAdapterListener onClickListener) {
        this.mContext = context;
        this.subhashitaList = subhashitaList;
        SubhashitaListAdapter.onClickListener = onClickListener;
        pref = new PrefManager(mContext);
    }

    @NonNull
    @Override
    public SubhashitaListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent still
        // supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subhashitalistadapter, parent, false);
        return new SubhashitaListAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull SubhashitaListAdapter.ViewHolder holder, final int position) {
        // The typeface is loaded from assets on every bind, not once per adapter.
        Typeface myCustomFont = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
        holder.txtSlok.setTypeface(myCustomFont);
        holder.txtSlok.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());
        holder.txtMeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

        holder.txtSlok.setText(subhashitaList.get(position).getSlok());
        // The comparison ignores case, so "EN" and "en" both select the English meaning. A code
        // with no branch, such as "mr", falls through to the English meaning as well.
        if (pref.getLocale().equalsIgnoreCase("en")){
            holder.txtMeaning.setText(subhashitaList.get(position).getMeaningEn());
        }else if (pref.getLocale().equalsIgnoreCase("hi")){
            holder.txtMeaning.setText(subhashitaList.get(position).getMeaningHi());
        }else if (pref.getLocale().equalsIgnoreCase("kn")){
            holder.txtMeaning.setText(subhashitaList.get(position).getMeaningKn());
        }else if (pref.getLocale().equalsIgnoreCase("gu")){
            holder.txtMeaning.setText(subhashitaList.get(position).getMeaningGu());
        }else{
            holder.txtMeaning.setText(subhashitaList.get(position).getMeaningEn());
        }

        // The else branch matters because holders are recycled. Without it, a row bound to an item
        // with count 0 could keep the count left by the previous item. GONE also removes the view
        // from the layout space.
        if (subhashitaList.get(position).getShareCount() != 0) {
            holder.subhashitaShareCountView.setText(String.valueOf(subhashitaList.get(position).getShareCount()));
            holder.subhashitaShareCountView.setVisibility(View.VISIBLE);
        } else
            holder.subhashitaShareCountView.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return subhashitaList.size();
    }

    /**
     * Valid positions run from 0 to getItemCount() - 1, and anything else makes the list throw.
     * Listener callbacks can use this to map a position back to its record.
     */
    public Subhashita getItem(int position) {
        return subhashitaList.get(position);
    }

    /**
     * Looks up the row's views once and wires the share and listen buttons to the shared static
     * listener.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtSlok;
        final TextView txtMeaning;
        final ImageView subhashitImageShare;
        final LinearLayout subhashitShareLayout;
        final TextView subhashitaShareCountView;
        final Button shareBtn;
        final Button listenBtn;
        ViewHolder(View itemView) {
            super(itemView);
            txtSlok = itemView.findViewById(R.id.slok);
            txtMeaning = itemView.findViewById(R.id.meaning);
            subhashitShareLayout = itemView.findViewById(R.id.subhashit_share_ll);
            subhashitImageShare = itemView.findViewById(R.id.subhashit_share_image);
            listenBtn = itemView.findViewById(R.id.listen);
            subhashitaShareCountView = itemView.findViewById(R.id.subhashita_share_count);
            shareBtn = itemView.findViewById(R.id.share);
            shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while a row is
                    // being removed or rebound. In that case the listener receives -1.
                    onClickListener.shareLabelOnClick(view, getAdapterPosition());
                }
            });
            listenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.listenOnClick(v, getAdapterPosition());
                }
            });
        }
    }
}
