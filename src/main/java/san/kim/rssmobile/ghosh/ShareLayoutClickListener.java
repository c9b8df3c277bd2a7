/*
 * Tapping the popup's share row launches ActionUtil.getDefaultShareIntent from the menu's
 * activity, the same as the share button.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

import san.kim.rssmobile.util.ActionUtil;

class ShareLayoutClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    ShareLayoutClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        menu.activity.startActivity(ActionUtil.getDefaultShareIntent());
    }
}
