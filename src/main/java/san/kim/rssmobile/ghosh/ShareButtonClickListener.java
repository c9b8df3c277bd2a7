/*
 * Tapping the popup's share button starts the intent ActionUtil.getDefaultShareIntent returns,
 * launched from the menu's activity.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

import san.kim.rssmobile.util.ActionUtil;

class ShareButtonClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    ShareButtonClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        menu.activity.startActivity(ActionUtil.getDefaultShareIntent());
    }
}
