/*
 * Builds and shows the floating-button popup each time the anchor view is tapped. It inflates the
 * menu layout into a full-screen PopupWindow and stores that window on the activity so the other
 * listeners can dismiss it. A listener is attached to each row and to each row's button: share,
 * rate, join and collapse. Every child listener receives this object and reaches the activity
 * through its activity field. The background is then blurred, and a touch on the root view
 * dismisses the popup.
 */
package san.kim.rssmobile.ghosh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ActionUtil;

class ShareMenuListener implements View.OnClickListener {
    final GhoshDetailsActivity activity;
    ShareMenuListener(GhoshDetailsActivity o){
        activity = o;
    }
    @Override
    public void onClick(View v) {
        LayoutInflater layoutInflater
                = (LayoutInflater) activity.mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout root's own size params are dropped and the
        // PopupWindow sizes apply.
        View popupView = layoutInflater.inflate(R.layout.common_fab_layout, null);

        // The true flag makes the window focusable, so it receives key events such as back while
        // shown.
        activity.mFloatingButtonPopUpMenu = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        View container = activity.mFloatingButtonPopUpMenu.getContentView().getRootView();
        // The anchor is the tapped button, whose window the popup is pinned to, bottom-right.
        activity.mFloatingButtonPopUpMenu.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, container.getHeight());
        RelativeLayout shareLayout = popupView.findViewById(R.id.share_fab_layout);
        shareLayout.setOnClickListener(new ShareLayoutClickListener(this));

        FloatingActionButton shareBtn = popupView.findViewById(R.id.share_fab);
        shareBtn.setOnClickListener(new ShareButtonClickListener(this));

        RelativeLayout rateLayout = popupView.findViewById(R.id.recycler_view);
        rateLayout.setOnClickListener(new RateLayoutClickListener(this));

        FloatingActionButton ratebtn = popupView.findViewById(R.id.read_more_story_btn);
        ratebtn.setOnClickListener(new RateButtonClickListener(this));

        RelativeLayout joinLayout = popupView.findViewById(R.id.khel_des);
        joinLayout.setOnClickListener(new JoinLayoutClickListener(this));

        FloatingActionButton joinBtn = popupView.findViewById(R.id.join_rss_text);
        joinBtn.setOnClickListener(new JoinButtonClickListener(this));

        RelativeLayout collapseLayout = popupView.findViewById(R.id.collapseActionView);
        collapseLayout.setOnClickListener(new CollapseLayoutClickListener(this));

        FloatingActionButton collapseBtn = popupView.findViewById(R.id.fill);
        collapseBtn.setOnClickListener(new CollapseButtonClickListener(this));
        // Runs after showAtLocation, once the popup is on screen.
        ActionUtil.blurBackground(activity.mFloatingButtonPopUpMenu,activity.mContext);
        popupView.setOnTouchListener(new PopupTouchListener(this));
    }
}
