/*
 * Checks the general settings screen, the first-run language picker and the about screen.
 * openGeneralSettings starts SettingsActivity directly on GeneralPreferenceFragment with no
 * headers and hands back the fragment so its list preferences can be looked up. Values are read
 * through PrefManager, which starts at locale "en" and font size 20, and a language picked on the
 * first-run screen must still show in settings afterwards.
 */
package san.kim.rssmobile.settings;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import san.kim.rssmobile.R;
import san.kim.rssmobile.aboutus.AboutUsActivity;
import san.kim.rssmobile.appconfiguration.AppConfigurationActivity;
import san.kim.rssmobile.util.PrefManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsAboutTest {
    private final Context context = ApplicationProvider.getApplicationContext();

    private PreferenceFragment openGeneralSettings() {
        Intent intent = new Intent(context, SettingsActivity.class)
                .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.GeneralPreferenceFragment.class.getName())
                .putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        // The loop keeps the last fragment the manager holds, cast to PreferenceFragment, and
        // returns null if the manager holds none.
        PreferenceFragment fragment = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            fragment = (PreferenceFragment) f;
        }
        return fragment;
    }

    @Test
    public void choosingSizeAndLanguageStoresThemThroughPrefManager() {
        PreferenceFragment fragment = openGeneralSettings();
        PrefManager prefManager = new PrefManager(context);
        assertEquals("en", prefManager.getLocale());
        assertEquals(20, prefManager.getFontSize());

        // Both changes go through the preferences' own change listeners; PrefManager must then
        // report 25 and "kn".
        choose((ListPreference) fragment.findPreference("font_list"), "25");
        choose((ListPreference) fragment.findPreference("language_list"), "kn");
        assertEquals(25, prefManager.getFontSize());
        assertEquals("kn", prefManager.getLocale());
    }

    @Test
    public void firstRunLanguageSurvivesOpeningSettings() {
        AppConfigurationActivity picker = Robolectric.buildActivity(AppConfigurationActivity.class).setup().get();
        // Picking Hindi and then Go stores "hi"; the settings summary must show that language's
        // display name and not the default.
        picker.findViewById(R.id.btn_hindi).performClick();
        picker.findViewById(R.id.btn_go).performClick();
        PreferenceFragment fragment = openGeneralSettings();
        assertEquals("हिंदी", fragment.findPreference("language_list").getSummary().toString());
        assertEquals("hi", new PrefManager(context).getLocale());
    }

    /**
     * Calls the preference's change listener with the value, as a user pick would, so what is
     * tested is the listener's effect on PrefManager.
     */
    private static void choose(ListPreference preference, String value) {
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    @Test
    public void aboutUsShowsTheThreeCards() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A 5000 pixel tall layout leaves room for every card to be bound, so getChildCount counts
        // all three.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals(3, list.getChildCount());
    }
}
