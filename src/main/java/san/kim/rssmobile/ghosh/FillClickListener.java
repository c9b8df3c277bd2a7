package san.kim.rssmobile.ghosh;

import android.view.View;

/**
 * Same as CollapseClickListener: dismisses the popup and makes the player visible.
 */
class FillClickListener implements View.OnClickListener {
    final ShareMenuListener menu;
    FillClickListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public void onClick(View v) {
        menu.activity.mFloatingButtonPopUpMenu.dismiss();
        menu.activity.playerView.setVisibility(View.VISIBLE);
    }
}
