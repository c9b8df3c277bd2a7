/*
 * Shows a list of Suryanamaskar entries in a RecyclerView as one card per entry, with a name, two
 * description lines and an image that Glide loads from the entry's image URL. The adapter keeps
 * the caller's list reference and reads from it on every bind, so changes to that list appear only
 * after the usual RecyclerView notify calls. Text size comes from PrefManager and fonts come from
 * app assets; both are applied once, when a holder is created, not on each bind.
 */
package san.kim.rssmobile.suryanamaskar.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.suryanamaskar.model.Suryanamaskar;
import san.kim.rssmobile.util.PrefManager;

public class SuryanamaskarAdapter extends RecyclerView.Adapter<SuryanamaskarAdapter.ViewHolder> {
    private static final String TAG = SuryanamaskarAdapter.class.getSimpleName();

    private final Context mContext;
    private final List<Suryanamaskar> suryanamaskarList;
    private final PrefManager prefManager;
    private final StorageReference storageRef;

    /**
     * Stores the list reference itself. A PrefManager is created here so that holders can read the
     * font size preference.
     */
    public SuryanamaskarAdapter(Context context, List<Suryanamaskar> suryanamaskarList, StorageReference storageRef) {
        this.mContext = context;
        this.storageRef = storageRef;
        this.suryanamaskarList = suryanamaskarList;
        this.prefManager = new PrefManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.suryanamaskaradapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtName.setText(suryanamaskarList.get(position).getName());
        holder.txtDescription01.setText(suryanamaskarList.get(position).getDescription1());
        holder.txtDescription02.setText(suryanamaskarList.get(position).getDescription2());
        // Loading into the holder's ImageView cancels any earlier Glide request for that view, so
        // a recycled row ends up with the current entry's image.
        Glide.with(mContext)
                .load(suryanamaskarList.get(position).getImage_url())
                .into(holder.imgSuryanamaskar);
    }

    @Override
    public int getItemCount() {
        return  suryanamaskarList.size();
    }

    /**
     * Inner rather than static so that each holder can reach the adapter's context and
     * PrefManager. The size read here stays with the holder while it is recycled, so a changed
     * preference shows only on holders created afterwards.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView imgSuryanamaskar;
        final TextView txtName, txtDescription01, txtDescription02;

        ViewHolder(View view) {
            super(view);
            imgSuryanamaskar = view.findViewById(R.id.thumbnail);
            txtName = view.findViewById(R.id.name);
            txtDescription01 = view.findViewById(R.id.description01);
            txtDescription02 = view.findViewById(R.id.description02);

            Typeface bold = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
            Typeface regular = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Light.ttf");

            txtDescription01.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.getFontSize());
            txtDescription02.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefManager.getFontSize());
            txtName.setTypeface(bold);
            txtDescription01.setTypeface(regular);

        }
    }

}
