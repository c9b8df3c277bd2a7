package san.kim.rssmobile.poststream;

import android.view.View;

/**
 * The actions of a post row, which the post list fragments handle.
 */
public interface PostAdapterListerner {
    void likeLabelOnClick(View view, int position);

    void commentLabelOnClick(View view, int position);

    void shareLabelOnClick(View view, int position);

    void postContentOnClick(View view, int position);

    void postStatOnClick(View view, int position);
}
