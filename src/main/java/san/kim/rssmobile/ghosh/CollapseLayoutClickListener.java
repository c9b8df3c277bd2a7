/*
 * Tapping the popup's collapse row dismisses the popup and shows the player view again, both
 * reached through the menu's activity.
 */
package san.kim.rssmobile.ghosh;

import android.view.View;

class CollapseLayoutClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    CollapseLayoutClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        menu.activity.mFloatingButtonPopUpMenu.dismiss();
        menu.activity.playerView.setVisibility(View.VISIBLE);
    }
}
