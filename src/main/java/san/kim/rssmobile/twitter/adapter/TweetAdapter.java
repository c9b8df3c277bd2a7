/*
 * Holds the views of one tweet row for a RecyclerView. It looks up the name and content TextViews
 * once, and callers fill them through setName and setContent while binding.
 */
package san.kim.rssmobile.twitter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import san.kim.rssmobile.R;

public class TweetAdapter extends RecyclerView.ViewHolder {
    View mView;
    Context mContext;
    private final TextView mNameField;
    private final TextView mContentField;
    ImageView imgOverflow;


    public TweetAdapter(View itemView) {
        super(itemView);
        mView = itemView;
        mContext = itemView.getContext();

        mNameField = itemView.findViewById(R.id.txt_name);
        mContentField = itemView.findViewById(R.id.txt_content);
    }

    public void setName(String name) {
        mNameField.setText(name);
    }

    public void setContent(String content) {
        mContentField.setText(content);
    }

    /**
     * GONE also frees the name's layout space. Nothing here makes the name visible again, so a
     * recycled row stays without a name unless a caller resets it.
     */
    public void hideName() {
        mNameField.setVisibility(View.GONE);
    }
}
