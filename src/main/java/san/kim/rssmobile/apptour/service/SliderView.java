/*
 * Lays out pages side by side in a horizontal scroll view and snaps to one page per swipe. Pages
 * live in an inner LinearLayout, and each is sized to the view width minus a gap and a visible
 * strip of the neighbouring pages on both sides; onSizeChanged resizes them all when the view gets
 * its size. The view is its own touch listener. Moves are left to the scroll view unless the
 * gesture detector reports them handled. On release, onTouch picks the next or previous page,
 * smooth-scrolls to it and calls the selection listener, with currentIndex as the state callers
 * read back.
 */
package san.kim.rssmobile.apptour.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * SliderView
 *
 * */
public class SliderView extends HorizontalScrollView implements
        View.OnTouchListener, GestureDetector.OnGestureListener {
    // **************************************************
    // Members
    // **************************************************

    private Context context;

    /**
     * Holds every page. addSubView and removeSubView change it, and the left edges of its children
     * give the scroll targets.
     */
    private LinearLayout contentView;

    // **************************************************
    // Properties
    // **************************************************

    private int siblingPageVisibleWidth = 0;

    public int getSiblingPageVisibility() {
        return siblingPageVisibleWidth;
    }

    public void setSiblingPageVisibilityWidth(int siblingPageVisibility) {
        siblingPageVisibleWidth = siblingPageVisibility;
    }

    private int gap = 0;

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    private OnSelectionChangedListner onSelectionChangedListner;

    public OnSelectionChangedListner getOnSelectionChangedListner() {
        return onSelectionChangedListner;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListner listener) {
        onSelectionChangedListner = listener;
    }

    /**
     * event on item being selected
     */
    public interface OnSelectionChangedListner {
        void onSelectionChanged();
    }

    private int scrollTo = 0;
    /**
     * Page the view snaps to. onTouch moves it by at most one per release and only within 0 and
     * the last page index.
     */
    private int currentIndex = 0;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * add a subview
     */
    public void addSubView(View v) {
        // Width and height come from the current view size, so a page added before the first
        // layout gets sizes from a zero width. onSizeChanged recomputes them.
        v.setLayoutParams(getSubViewLayoutParams(contentView.getChildCount()));
        contentView.addView(v);
    }

    /**
     * remove a subview
     */
    public void removeSubView(View v) {
        contentView.removeView(v);
    }

    private GestureDetector gestureDetector;
    private float prevScrollX = 0;
    /**
     * True until the first ACTION_MOVE of a gesture, and reset on each release.
     */
    private boolean start = true;

    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Pages are picked on release. The first ACTION_MOVE of a gesture records the raw screen X as
     * its start (a release with no move starts there), and ACTION_UP compares the finger travel
     * with a tenth of the page width.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // the event is passed to the detector once more; that result is returned for non-release events
        boolean handled = gestureDetector.onTouchEvent(event);

        // Raw screen X does not shift as the content scrolls under the finger, so the difference
        // measures finger travel only.
        int scrollX = (int) event.getRawX();

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            if (start) {
                prevScrollX = scrollX;
            }
            start = true;
            // With view width 1080, gap 20 and a 40 px sibling strip, the page is 1080 - 40 - 80 =
            // 960 wide. A swipe must then travel more than 96 px.
            int SWIPE_MIN_DISTANCE = getSubViewWidth() / SWIPE_PAGE_ON_FACTOR;
            // Moving the finger left goes to the next page and moving it right goes to the
            // previous one. Travel at or below the threshold keeps the current page and only
            // re-snaps to it.
            if (prevScrollX - scrollX > SWIPE_MIN_DISTANCE) {
                if (currentIndex < contentView.getChildCount() - 1) {
                    currentIndex++;
                }
            } else if (scrollX - prevScrollX > SWIPE_MIN_DISTANCE) {
                if (currentIndex > 0) {
                    currentIndex--;
                }
            }
            // Target offset puts the page where the first one starts, after a gap and a sibling
            // strip. Later pages have a gap on each side, so with width 960, gap 20 and no sibling
            // strip, index 2 gives 1980.
            scrollTo = contentView.getChildAt(currentIndex).getLeft() - gap - siblingPageVisibleWidth;
            smoothScrollTo(scrollTo, 0);

            // The listener runs on every release, even when the index did not change.
            if (onSelectionChangedListner != null) {
                onSelectionChangedListner.onSelectionChanged();
            }

            // Consuming the release keeps HorizontalScrollView's own release handling, such as its
            // fling, from moving past the snap target.
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (start) {
                prevScrollX = scrollX;
                start = false;
            }
        }
        return handled;
    }

    // **************************************************
    // Constants
    // **************************************************

    private static final int SWIPE_PAGE_ON_FACTOR = 10;
    private static final int SWIPE_MIN_DISTANCE = 300;
    private static final int SWIPE_THRESHOLD_VELOCITY = 300;

    // **************************************************
    // Constructor
    // **************************************************

    public SliderView(Context context) {
        super(context);
        initialize(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * initialize the view
     *
     * @param context
     */
    private void initialize(Context context) {
        this.context = context;

        contentView = new LinearLayout(context);
        contentView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentView);

        gestureDetector = new GestureDetector(context, this);
        // Registering itself as touch listener lets onTouch see each event before
        // HorizontalScrollView's own onTouchEvent.
        setOnTouchListener(this);
    }

    // **************************************************
    // Overriden Methods
    // **************************************************

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Page sizes depend on getWidth and getHeight, so every page is resized once the new size
        // is known.
        for (int i = 0; i < contentView.getChildCount(); i++) {
            contentView.getChildAt(i).setLayoutParams(getSubViewLayoutParams(i));
        }
    }

    // **************************************************
    // User Defined Methods
    // **************************************************

    private int getSubViewWidth() {
        return getWidth() - gap * 2 - siblingPageVisibleWidth * 2;
    }

    private ViewGroup.LayoutParams getSubViewLayoutParams(int index) {
        // Only the first page gets the gap plus the sibling strip on its left and nothing on its
        // right; later pages get the gap on both sides. With gap 20 and strip 40, page 1 starts at
        // 80 plus the page width. onTouch scrolls to that left edge minus 60, so the page sits 60
        // px from the edge like page 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getSubViewWidth(), getHeight());
        if (index == 0) {
            params.setMargins(gap + siblingPageVisibleWidth, 0, 0, 0);
        } else {
            params.setMargins(gap, 0, gap, 0);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        return params;
    }
}
