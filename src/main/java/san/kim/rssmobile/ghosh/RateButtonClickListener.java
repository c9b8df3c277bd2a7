/*
 * Tapping the popup's rate button calls ActionUtil.rateAPP with the activity's context, reached
 * through the menu that built this listener.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

import san.kim.rssmobile.util.ActionUtil;

class RateButtonClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    RateButtonClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        ActionUtil.rateAPP(menu.activity.mContext);
    }
}
