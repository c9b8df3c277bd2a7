/*
 * Feeds an ExpandableListView with group headings taken from an ordered list and child strings
 * looked up in a map keyed by those headings. Each lookup goes in two steps: the group position
 * indexes the list, and the heading found there selects the child list in the map. Both counts and
 * items use this path, so the list and the map keys must agree. Recycled row views are reused, and
 * every bind re-applies a bundled Roboto font and the text size read from PrefManager.
 */
package san.kim.rssmobile.explore.adapter;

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

public class SanghParivarListAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as an Activity so that getChildView can call getLayoutInflater and both row builders
     * can reach the asset fonts.
     */
    private final Activity context;
    private final Map<String, List<String>> sanghParivarCollection;
    private final List<String> sanghParivar;
    private final PrefManager pref;
    private int lastPosition = -1;

    public SanghParivarListAdapter(Activity context, List<String> sanghParivar, Map<String, List<String>> sanghParivarCollection) {
        this.context = context;
        this.sanghParivarCollection = sanghParivarCollection;
        this.sanghParivar = sanghParivar;
        pref = new PrefManager(context);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // A heading with no entry in the map makes requireNonNull throw NullPointerException
        // instead of returning null. childPosition must also be inside that heading's list.
        return Objects.requireNonNull(sanghParivarCollection.get(sanghParivar.get(groupPosition))).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions within a group, so the first child of every group has id 0.
        return childPosition;

    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final String sanghParivarItem = (String) getChild(groupPosition, childPosition);
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            // No parent is passed, so the inflated row is created without a parent; later calls
            // with a non-null convertView skip inflation and only rebind.
            convertView = inflater.inflate(R.layout.sanghparivar_child_item, null);
        }
        // The typeface is loaded from assets on every bind, including when a recycled view is
        // rebound.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Light.ttf");
        TextView item = convertView.findViewById(R.id.sarsanghchalaks);
        item.setTypeface(typeface);

        item.setText(sanghParivarItem);
        // The size is read from preferences on each bind, so a changed setting shows as rows are
        // rebound.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // This uses the same lookup as getChild: a heading mapped to an empty list gives 0
        // children, and a missing heading throws.
        return Objects.requireNonNull(sanghParivarCollection.get(sanghParivar.get(groupPosition))).size();
    }

    public Object getGroup(int groupPosition) {
        return sanghParivar.get(groupPosition);
    }

    public int getGroupCount() {
        return sanghParivar.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String sanghParivarName = (String) getGroup(groupPosition);
        if (convertView == null) {
            // Group rows get the inflater from the system service, while child rows use the
            // activity's own inflater.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.sanghparivar_group_item, null);
        }
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Bold.ttf");

        TextView item = convertView.findViewById(R.id.sarsanghchalaks);
        item.setText(sanghParivarName);
        item.setTypeface(typeface);

        // Headings use the same preference size as the children; only the bold typeface sets them
        // apart.
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, pref.getFontSize());


        return convertView;
    }

    public boolean hasStableIds() {
        // The list treats group ids, which equal positions, and child ids as stable across data
        // refreshes.
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
