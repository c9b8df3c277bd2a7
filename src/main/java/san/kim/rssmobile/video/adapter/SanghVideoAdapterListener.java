/*
 * Callbacks that the video list adapter fires when a row's thumbnail or share icon is tapped.
 */
package san.kim.rssmobile.video.adapter;

import android.view.View;

public interface SanghVideoAdapterListener {

    void listenOnClick(View view, int position);

    void shareLabelOnClick(View v, int position);
}
