/*
 * Binds a list of Mahapurush items to RecyclerView rows, each showing a name in a bold asset font
 * at the user's preferred size, a description cut to 100 characters, and an image loaded with
 * Glide from the item's URL. The adapter holds the list and a PrefManager built from the context.
 * The inner ViewHolder reads both when it is created, and the position-based getters read the same
 * list entries that binding uses.
 */
package san.kim.rssmobile.mahapurush.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.StorageReference;

import java.util.List;

import san.kim.rssmobile.R;
import san.kim.rssmobile.mahapurush.model.Mahapurush;
import san.kim.rssmobile.util.PrefManager;

public class MahapurushAdapter extends RecyclerView.Adapter<MahapurushAdapter.ViewHolder> {

    private static final String TAG = MahapurushAdapter.class.getSimpleName();

    /** The ViewHolder, an inner class, reads this adapter's own values here. */
    private Context mContext;
    private PrefManager pref;
    private final List<Mahapurush> mahapurushList;
    private final StorageReference storageRef;


    /**
     * The list reference is stored as given, so changes the caller makes to it appear only after
     * the adapter is notified. One PrefManager is created here and shared by every row.
     */
    public MahapurushAdapter(Context mContext, List<Mahapurush> mahapurushList,StorageReference storageRef) {
        this.mContext = mContext;
        this.mahapurushList = mahapurushList;
        this.pref = new PrefManager(mContext);
        this.storageRef=storageRef;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mahapurush_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        holder.txtMahapurushName.setText(mahapurushList.get(position).getName());

        // Expects a non-null description. Only the first 100 characters are shown, so a
        // 250-character text displays characters 0 to 99.
        String description=mahapurushList.get(position).getDescription();

        if(description.length()>100){
            description=description.substring(0,100);
        }


        holder.txtMahapurushDescription.setText(description);

        // Any exception raised while starting the Glide load is caught, so the name and
        // description stay bound even without an image.
        try{
            Glide.with(mContext).load(mahapurushList.get(position).getImage_url()).into(holder.imgMhahapurush);
        }catch (Exception e){

        }



    }


    @Override
    public int getItemCount() {
        return mahapurushList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView txtMahapurushName;
        final TextView txtMahapurushDescription;
        final ImageView imgMhahapurush;

        ViewHolder(View view) {
            super(view);
            txtMahapurushName = view.findViewById(R.id.mahapurush_name);
            txtMahapurushDescription = view.findViewById(R.id.mahapurush_des);
            imgMhahapurush = view.findViewById(R.id.image);

            // The typeface is loaded from assets and the size read from preferences once per
            // holder, so a changed font size affects only holders created afterwards.
            Typeface type = Typeface.createFromAsset(mContext.getAssets(), "font/Roboto-Bold.ttf");
            txtMahapurushName.setTypeface(type);
            txtMahapurushName.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());
        }

    }
    /**
     * These getters index the same list as onBindViewHolder, so any position valid for binding is
     * valid here; an out-of-range position throws from List.get.
     */
    public   Mahapurush getItem(int position) {
        return mahapurushList.get(position);
    }

    public String getName(int position) {
        return mahapurushList.get(position).getName();
    }

    public String getDescription(int position) {
        return mahapurushList.get(position).getDescription();
    }

    public String getAlias(int position) {
        return mahapurushList.get(position).getAlias();
    }

    public String getImageURL(int position) {
        return mahapurushList.get(position).getImage_url();
    }

}
