/*
 * Backs an ExpandableListView in which each group heading comes from an ordered list and its
 * children are strings stored in a map under that heading. The adapter resolves every child and
 * child count by indexing the list with the group position and then fetching the heading's list
 * from the map, so the two collections must be kept consistent. Row views are recycled when the
 * list supplies one. On each bind the adapter sets a light or bold Roboto face from assets and the
 * font size from PrefManager.
 */
package san.kim.rssmobile.explore.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.PrefManager;

public class SarSanghchalakListAdapter extends BaseExpandableListAdapter {
    /**
     * Declared for logging, but nothing in this class logs.
     */
    private static final String TAG = SarSanghchalakListAdapter.class.getSimpleName();

    private final Activity context;
    private final Map<String, List<String>> sarsanghchalaksCollection;
    private final List<String> sarsanghchalaks;
    /**
     * Queried on every row bind rather than once, so a font size saved elsewhere takes effect
     * without rebuilding the adapter.
     */
    private final PrefManager pref;

    public SarSanghchalakListAdapter(Activity context, List<String> sarsanghchalaks,
                                     Map<String, List<String>> sarsanghchalaksCollection) {
        this.context = context;
        this.sarsanghchalaksCollection = sarsanghchalaksCollection;
        this.sarsanghchalaks = sarsanghchalaks;
        pref = new PrefManager(context);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // requireNonNull turns a heading missing from the map into an immediate
        // NullPointerException. An out-of-range childPosition fails inside List.get.
        return Objects.requireNonNull(sarsanghchalaksCollection.get(sarsanghchalaks.get(groupPosition))).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child position only, so it repeats across groups: child 2 of any group
        // returns 2.
        return childPosition;
    }

    /**
     * Silences the lint warning about inflating with a null root, which the inflate call below
     * does.
     */
    @SuppressLint("InflateParams")
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String sarsnghchalak = (String) getChild(groupPosition, childPosition);
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            // Inflation happens only for a fresh row; a recycled convertView keeps its hierarchy
            // and is only rebound below.
            convertView = inflater.inflate(R.layout.sarsanghchalak_child_item, null);
        }
        // Child rows look up sarsanghchalaks_details, while group rows below use the
        // sarsanghchalaks id in their own layout.
        TextView item = convertView.findViewById(R.id.sarsanghchalaks_details);
        // A new Typeface is created from the asset file each time a row is bound.
        item.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Roboto-Light.ttf"));
        item.setText(sarsnghchalak);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // An empty child list gives 0, which leaves the group with nothing to expand. A heading
        // without a map entry throws.
        return Objects.requireNonNull(sarsanghchalaksCollection.get(sarsanghchalaks.get(groupPosition))).size();
    }

    public Object getGroup(int groupPosition) {
        return sarsanghchalaks.get(groupPosition);
    }

    public int getGroupCount() {
        return sarsanghchalaks.size();
    }

    public long getGroupId(int groupPosition) {
        // Group ids equal positions, which is what hasStableIds asserts below.
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String sarsanghchalakName = (String) getGroup(groupPosition);
        if (convertView == null) {
            // The group inflater comes from the system service, while child rows use the
            // activity's getLayoutInflater; both inflate without a parent.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sarsanghchalak_group_item, null);
        }
        TextView item = convertView.findViewById(R.id.sarsanghchalaks);
        item.setTypeface(Typeface.createFromAsset(context.getAssets(), "font/Roboto-Bold.ttf"));
        item.setText(sarsanghchalakName);
        // Uses the same preference-driven size as child rows; only the bold face distinguishes the
        // heading.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());
        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list can dispatch child clicks.
        return true;
    }
}
