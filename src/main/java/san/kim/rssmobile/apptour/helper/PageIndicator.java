/*
 * Shows a row of small dots, one per page, and marks one of them as selected. setPageCount
 * rebuilds every dot from scratch, and setSelectedIndex flips the selected state that the dot
 * background drawable reacts to. Rebuilding does not mark any dot, so a caller must set the index
 * again after changing the count.
 */
package san.kim.rssmobile.apptour.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.SCConverterUtils;

/**
 * Page Indicator
 *
 * */
public class PageIndicator extends LinearLayout {

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
     * Member Variables
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	
	private int pageCount;
	/**
	 * Index of the marked dot. It stays unchanged when setPageCount rebuilds the dots.
	 */
	private int selectedIndex;
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
     * Properties
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
		// Old dots are dropped first. Calling this with 3 after 5 therefore leaves exactly 3 dots,
		// all unselected.
		removeAllViews();
		for (int i = 0; i < pageCount; i++) {
			addView(createIndicatorView());
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Clears the dot at the previously stored index first, if there is one. An index at or past the
	 * number of dots is still stored, but then no dot is marked selected.
	 */
	public void setSelectedIndex(int selectedIndex) {
		View previous = getChildAt(this.selectedIndex);
		if (previous != null) {
			previous.setSelected(false);
		}
		this.selectedIndex = selectedIndex;
		if (getChildCount() <= selectedIndex) {
			return;
		}
		getChildAt(selectedIndex).setSelected(true);
	}
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
     * Constructor
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

	public PageIndicator(Context context) {
		super(context);
		initialize(context);
	}

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * 
     * User Defined Methods
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

	private View createIndicatorView() {
		View v = new View(getContext());
		v.setFocusable(false);
		v.setBackgroundResource(R.drawable.pager_dot_selector);
		
		// The dot is 12 dp square, converted to pixels for the screen density. The margins below
		// are plain pixels, so they are not scaled with the dot.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)SCConverterUtils.dpToPixel(getContext(), 12), (int)SCConverterUtils.dpToPixel(getContext(), 12));
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 5;
		params.bottomMargin = 5;
		
		v.setLayoutParams(params);
		return v;
	}

	private void initialize(Context context) {
		
	}
	
	
}
