/*
 * Any touch reaching the popup's root view dismisses the popup; returning false leaves the event
 * unconsumed for other handlers.
 */
package san.kim.rssmobile.ghosh;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final ShareMenuListener menu;
    PopupTouchListener(ShareMenuListener o){
        menu = o;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        menu.activity.mFloatingButtonPopUpMenu.dismiss();
        return false;
    }
}
