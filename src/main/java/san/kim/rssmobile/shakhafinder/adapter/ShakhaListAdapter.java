/*
 * Binds a list of Shakha objects to RecyclerView rows, one row per list element in list order.
 * Each row shows the area, a labelled "added by" line, the city and the other details, using
 * TextViews cached in ViewHolder.
 */
package san.kim.rssmobile.shakhafinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.shakhafinder.model.Shakha;
import san.kim.rssmobile.util.PrefManager;

public class ShakhaListAdapter extends RecyclerView.Adapter<ShakhaListAdapter.ViewHolder> {
    private static final String TAG = ShakhaListAdapter.class.getSimpleName();
    Context mContext;
    PrefManager pref;
    int mark;
    /**
     * Holds the caller's list by reference, so getItemCount and binding always reflect its current
     * contents; a null list would throw in getItemCount.
     */
    private List<Shakha> shakhaList = null;
    private int lastPosition = -1;

    public ShakhaListAdapter(Context context, List<Shakha> shakhas) {
        mContext = context;
        this.shakhaList = shakhas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shakhalistadapter, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.shakhaDescription.setText(shakhaList.get(position).getArea());
        // Builds the text as the localized added_by label, then " : ", then the name from the
        // model.
        holder.addedBy.setText(mContext.getResources().getString(R.string.added_by) + " : " + shakhaList.get(position).getAddedBy());
        holder.city.setText(shakhaList.get(position).getCity());
        holder.OtherDetails.setText(shakhaList.get(position).getOtherDetails());
    }

    @Override
    public int getItemCount() {
        return shakhaList.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so rebinding a recycled row needs no
     * further findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView shakhaDescription, addedBy, city, OtherDetails;

        public ViewHolder(View itemView) {
            super(itemView);
            shakhaDescription = (TextView) itemView.findViewById(R.id.txt_shakha);
            addedBy = (TextView) itemView.findViewById(R.id.txt_addedBy);
            city = (TextView) itemView.findViewById(R.id.txt_city);
            OtherDetails = (TextView) itemView.findViewById(R.id.txt_otherDetails);
        }
    }


}
