/*
 * Callbacks a row raises for its listen and share controls, with the row's position.
 */
package san.kim.rssmobile.subhashita;

import android.view.View;

public interface SubhashitAdapterListener {
    void listenOnClick(View v, int position);
    void shareLabelOnClick(View view, int position);
}
