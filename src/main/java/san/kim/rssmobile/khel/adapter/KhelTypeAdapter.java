/*
 * Lists khel categories as rows that show only each category's name in bold Roboto. Besides the
 * standard binding, getKhelAlias and getKhelName read a category's alias or name by position from
 * the same list.
 */
package san.kim.rssmobile.khel.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.StorageReference;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.khel.model.KhelType;

public class KhelTypeAdapter extends RecyclerView.Adapter<KhelTypeAdapter.ViewHolder> {
    /** The ViewHolder, an inner class, reads this adapter's own values here. */
    private Context mContext;
    private static final String TAG = KhelTypeAdapter.class.getSimpleName();
    private final List<KhelType> khelList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtKhelName;

        ViewHolder(View itemView) {
            super(itemView);
            Typeface customFont = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
            this.txtKhelName = (TextView) itemView.findViewById(R.id.khel_name);
            this.txtKhelName.setTypeface(customFont);
        }
    }

    /**
     * Keeps the caller's list by reference, so the counts and lookups follow its current size.
     */
    public KhelTypeAdapter(Context context, List<KhelType> khelList, StorageReference storageRef) {
        mContext = context;
        this.khelList = khelList;
    }

    public int getCount() {
        return this.khelList.size();
    }

    /**
     * Both lookups throw IndexOutOfBoundsException for any position outside 0 to size minus 1.
     */
    public String getKhelAlias(int position) {
        return this.khelList.get(position).getAlias();
    }

    public String getKhelName(int position) {
        return this.khelList.get(position).getName();
    }

    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.khellistadapter, parent, false));
    }

    /**
     * Binding sets only the name text, because the typeface was fixed when the holder was created.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtKhelName.setText(this.khelList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return this.khelList.size();
    }
}
