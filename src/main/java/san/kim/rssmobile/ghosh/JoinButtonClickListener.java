/*
 * Tapping the popup's join button calls ActionUtil.joinRSS with the activity's context, reached
 * through the menu that created this listener.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

import san.kim.rssmobile.util.ActionUtil;

class JoinButtonClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    JoinButtonClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        ActionUtil.joinRSS(menu.activity.mContext);
    }
}
