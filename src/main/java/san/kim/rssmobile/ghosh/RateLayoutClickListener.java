/*
 * Tapping the popup's rate row calls ActionUtil.rateAPP with the owning activity's context, the
 * same as the rate button.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

import san.kim.rssmobile.util.ActionUtil;

class RateLayoutClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    RateLayoutClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        ActionUtil.rateAPP(menu.activity.mContext);
    }
}
