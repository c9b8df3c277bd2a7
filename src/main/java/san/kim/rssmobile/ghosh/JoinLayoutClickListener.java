/*
 * Tapping the popup's join row calls ActionUtil.joinRSS with the owning activity's context, the
 * same as the join button.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

import san.kim.rssmobile.util.ActionUtil;

class JoinLayoutClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    JoinLayoutClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        ActionUtil.joinRSS(menu.activity.mContext);
    }
}
