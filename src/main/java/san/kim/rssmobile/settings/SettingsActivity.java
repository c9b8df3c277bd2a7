/*
 * Shows the settings screen from the header and preference XML resources, with two panes on
 * extra-large screens. The general fragment binds the font and language lists to one static
 * listener. That listener sets each list's summary to its chosen entry and saves the entry text
 * through PrefManager, and a language change also shows a toast. The listener reaches PrefManager
 * and a Context through static fields that onCreate assigns, so these must be set before any
 * preference change is handled.
 */
package san.kim.rssmobile.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;

import java.util.List;

import san.kim.rssmobile.AppCompatPreferenceActivity;
import san.kim.rssmobile.R;
import san.kim.rssmobile.util.PrefManager;

public class SettingsActivity extends AppCompatPreferenceActivity {

    public static final String TAG = SettingsActivity.class.getSimpleName();
    /**
     * Static so the static listener can reach it; each onCreate replaces it.
     */
    private static PrefManager prefManager;
    /**
     * Static Context used by the listener for string lookups and the toast; it holds the most
     * recently created activity.
     */
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        prefManager = new PrefManager(this);
        mContext = this;
    }

    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // True only for the Up button in the action bar.
        boolean id = item.getItemId() == android.R.id.home;
        if (id) {
            // When the superclass does not handle Up, this navigates to the parent activity.
            if (!super.onMenuItemSelected(featureId, item)) {
                NavUtils.navigateUpFromSameTask(this);
            }
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onIsMultiPane() {
        return isXLargeTablet(this);
    }

    private static boolean isXLargeTablet(Context context) {
        // Masks screenLayout down to its size bits, so only XLARGE or larger sizes give two panes.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
        loadHeadersFromResource(R.xml.pref_headers, target);
    }

    private static final Preference.OnPreferenceChangeListener sBindPreferenceSummaryToValueListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            if (preference instanceof ListPreference) {
                ListPreference listPreference = (ListPreference) preference;
                // Gives -1 when no entry matches the value, which clears the summary.
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(index >= 0 ? listPreference.getEntries()[index]
                        : null);

                // The two lists are told apart by whether the preference's text contains the font
                // or language title. The entry's display text, not its stored value, is what gets
                // saved.
                if(preference.toString().contains(mContext.getResources().getString(R.string.pref_title_font))){
                    prefManager.setFont(listPreference.getEntries()[index].toString());

                }else if(preference.toString().contains(mContext.getResources().getString(R.string.pref_title_language))){
                    // Saves the chosen language's display text, then a long toast shows the
                    // locale-change message.
                    prefManager.setLocale(listPreference.getEntries()[index].toString());
                    Toast.makeText(mContext,mContext.getResources().getString(R.string.locale_change_info), Toast.LENGTH_LONG).show();
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            // Returning true lets the new value be saved.
            return true;
        }
    };

    /**
     * Registers the listener and then calls it once with the stored string, or "" when nothing is
     * stored, so the summary shows from the start.
     */
    private static void bindPreferenceSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(sBindPreferenceSummaryToValueListener);

        // Trigger the listener immediately with the preference's
        // current value.
        sBindPreferenceSummaryToValueListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext())
                        .getString(preference.getKey(), ""));
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Only these two fragment classes may be loaded into this activity.
        return PreferenceFragment.class.getName().equals(fragmentName)
                || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    /**
     * This fragment shows general preferences.
     */
    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);
            setHasOptionsMenu(true);
            // Bind the summaries of the list preferences to their values.
            // When their values change, their summaries are updated to
            // reflect the new value.
            bindPreferenceSummaryToValue(findPreference("font_list"));
            // The keys must match those in pref_general.
            bindPreferenceSummaryToValue(findPreference("language_list"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            boolean id = item.getItemId() == android.R.id.home;
            if (id) {
                // Up from the fragment starts a new SettingsActivity.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }
}
