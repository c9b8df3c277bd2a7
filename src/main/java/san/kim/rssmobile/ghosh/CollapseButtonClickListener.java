package san.kim.rssmobile.ghosh;

import android.view.View;

/**
 * Same as CollapseLayoutClickListener, for the button: dismisses the popup and makes the player
 * visible.
 */
class CollapseButtonClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    CollapseButtonClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        menu.activity.mFloatingButtonPopUpMenu.dismiss();
        menu.activity.playerView.setVisibility(View.VISIBLE);
    }
}
