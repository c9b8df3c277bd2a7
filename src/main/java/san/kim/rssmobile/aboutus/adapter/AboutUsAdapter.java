/*
 * Adapts two parallel arrays into RecyclerView cards of three kinds. RecyclerView asks
 * getItemCount for the string array's length and getItemViewType for the type stored at each
 * position. onCreateViewHolder then inflates the matching card layout and wraps it in a ViewHolder
 * subclass, which onBindViewHolder gets back under that same type.
 */
package san.kim.rssmobile.aboutus.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import san.kim.rssmobile.R;

public class AboutUsAdapter extends RecyclerView.Adapter<AboutUsAdapter.ViewHolder> {

    final private static int DEVELOPERS = 0;
    final private static int CONTACTUS = 1;
    final private static int CREDIT = 2;
    private final String[] mDataSet;
    private final int[] mDataSetTypes;

    /**
     * Both arrays are stored as passed, and mDataSetTypes needs an entry for every index below
     * mDataSet.length, or getItemViewType throws ArrayIndexOutOfBoundsException.
     */
    public AboutUsAdapter(String dataSet[], int[] mDataSetTypes) {
        mDataSet = dataSet;
        this.mDataSetTypes = mDataSetTypes;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View aboutUsCardView;
        // Only types 0 and 1 are tested by value, so any other type, such as 2, gets the credit
        // card.
        if (viewType == DEVELOPERS) {
            aboutUsCardView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.developer_intro_card, parent, false);
            return new DeveloperViewHolder(aboutUsCardView);

        } else if (viewType == CONTACTUS) {
            aboutUsCardView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contactus_card, parent, false);
            return new ContactViewHolder(aboutUsCardView);

        } else {
            aboutUsCardView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.credit_card, parent, false);
            return new CreditViewHolder(aboutUsCardView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (holder.getItemViewType() == DEVELOPERS) {
            DeveloperViewHolder developrIntroCard = (DeveloperViewHolder) holder;
        } else if (holder.getItemViewType() == CONTACTUS) {
            ContactViewHolder contactusCard = (ContactViewHolder) holder;
        } else if (holder.getItemViewType() == CREDIT) {
        CreditViewHolder creditCard = (CreditViewHolder) holder;
    }
    }

    @Override
    public int getItemCount() {
        return mDataSet.length;
    }

    @Override
    public int getItemViewType(int position) {
        return mDataSetTypes[position];
    }


    /**
     * A common base type lets onCreateViewHolder return any of the three card holders under the
     * one type the adapter declares.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class DeveloperViewHolder extends ViewHolder {


        DeveloperViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class ContactViewHolder extends ViewHolder {


        ContactViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CreditViewHolder extends ViewHolder {

        CreditViewHolder(View itemView) {
            super(itemView);

        }
    }
}
