/*
 * Wraps one SharedPreferences file that persists app settings, signed-in user details and a cached
 * category list, each under its own string key. The constructor opens the file once, and every
 * getter reads from it with a fixed or AppConfig-supplied default, so a read works even before
 * anything has been written. Every setter does the same three steps: it takes a fresh editor into
 * the shared editor field, puts one value, and commits synchronously before returning. setLocale
 * and setFont turn user-facing labels into stored codes, and the category pair writes the list out
 * as Gson JSON and reads it back sorted by title.
 */
package san.kim.rssmobile.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import san.kim.rssmobile.wallpapers.model.Category;

/**
 * Shared Preference Manager Helps to store simple strings as a key value pairs.
 * Also helps to maintain app configuration in store
 *
 */

public class PrefManager {
    private static final String PREF_NAME = "AwesomeWallpapers";
    private static final String TAG = PrefManager.class.getSimpleName();

    //--------Configuration Keys Starts -----------
    // All Shared Preferences Keys
    private static final String KEY_IS_TOUR_DONE = "tour_status";

    /**
     * This string keys the footer text and is also the file name the constructor passes to
     * getSharedPreferences, so changing it moves every stored value to a different file.
     */
    private static final String KEY_FOOTER = "quote_footer";
    private static final String KEY_FONT = "app_font";
    private static final String KEY_GOOGLE_USERNAME = "samplechannel";
    private static final String KEY_NO_OF_COLUMNS = "no_of_columns";
    private static final String KEY_GALLERY_NAME = "gallery_name";
    private static final String KEY_LOCALE = "user_locale";
    private static final String KEY_FIRST_TIME_QUERY = "first_time_query";
    private static final String KEY_SHAKHA_DES = "shakha_des";
    private static final String KEY_FIRST_TIME_NAV_DRAWER = "first_time_nav_drawer";
    private static final String KEY_FIRST_TIME_APP_CONFIG = "first_time_app_config";
    //-------Configuration Keys Ends------------

    //--------Cache Keys --------
    private static final String KEY_ALBUMS = "6232105370160974065";

    private static final String KEY_DEVICE_REGISTED_FOR_PUSH = "device_reg_for_push";

    //--------Cache Keys Ends --------

    //--------User Specific Properties Keys-----------
    public static final String KEY_EMAIL_ID = "email";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_USER_PHOTO = "userphoto";
    public static final String KEY_BANNER_CLICKED = "isBannerClicked";

    private static final String KEY_BANNER_DEFAULT_TEXT = "bannerDefaultText";
    //--------User Specific Properties Keys Ends-----------

    // Shared pref mode
    int PRIVATE_MODE = 0;
    /**
     * Set only in the constructor and read by every accessor.
     */
    SharedPreferences pref;
    /**
     * Each setter overwrites this with a new editor from pref.edit(), so after a setter returns it
     * holds that setter's already committed edit.
     */
    SharedPreferences.Editor editor;
    Context _context;

    /**
     * Returns an empty string when nothing is stored, not the "na" that the user getters return.
     */
    public String getBannerDefaultText() {
        return pref.getString(KEY_BANNER_DEFAULT_TEXT, "");
    }

    public void setBannerDefaultText(String bannerDefaultText) {
        editor = pref.edit();
        editor.putString(KEY_BANNER_DEFAULT_TEXT, bannerDefaultText);
        // commit() writes to disk before returning and blocks the calling thread meanwhile; its
        // boolean result is discarded here, as in every setter.
        editor.commit();
    }

    public boolean getBannerClicked() {
        return pref.getBoolean(KEY_BANNER_CLICKED, false);
    }

    public void setBannerClicked(boolean isBannerClicked) {
        editor = pref.edit();
        editor.putBoolean(KEY_BANNER_CLICKED, isBannerClicked);
        editor.commit();
    }

    /**
     * The user getters return the literal "na" when a value is absent, so callers have to test for
     * that string rather than for null or empty.
     */
    public String getUserID() {
        return pref.getString(KEY_USER_ID, "na");
    }

    public void setUserID(String user_id) {
        editor = pref.edit();
        editor.putString(KEY_USER_ID, user_id);
        editor.commit();
    }

    public String getUserName() {
        return pref.getString(KEY_USER_NAME, "na");
    }

    public void setUserName(String userName) {
        // Storing name in pref
        editor = pref.edit();
        editor.putString(KEY_USER_NAME, userName);

        editor.commit();
    }


    public String getUserPhoto() {
        return pref.getString(KEY_USER_PHOTO, "na");
    }

    public void setUserPhoto(String user_Photo) {
        editor = pref.edit();
        editor.putString(KEY_USER_PHOTO, user_Photo);

        editor.commit();
    }

    public String getUserEmail() {
        return pref.getString(KEY_EMAIL_ID, "na");
    }

    public void setUserEmail(String email) {
        editor = pref.edit();
        editor.putString(KEY_EMAIL_ID, email);

        editor.commit();
    }

    public void setFirstTimeAppConfig(boolean isFirstTimeAppConfig) {
        editor = pref.edit();
        editor.putBoolean(KEY_FIRST_TIME_APP_CONFIG, isFirstTimeAppConfig);
        editor.commit();
    }

    public boolean getFirstTimeAppConfigStatus() {
        // Until setFirstTimeAppConfig is called this reads as AppConfig.IS_FIRST_TIME_APP_CONFIG;
        // the flags below follow the same pattern with their own AppConfig defaults.
        return pref.getBoolean(KEY_FIRST_TIME_APP_CONFIG, AppConfig.IS_FIRST_TIME_APP_CONFIG);
    }

    public boolean getFirstTimeNavDrawer() {
        return pref.getBoolean(KEY_FIRST_TIME_NAV_DRAWER, AppConfig.IS_FIRST_TIME_NAV_DRAWER);
    }

    public void setFirstTimeNavDrawer(boolean isFirstTime) {
        editor = pref.edit();
        editor.putBoolean(KEY_FIRST_TIME_NAV_DRAWER, isFirstTime);
        editor.commit();
    }

    public boolean getShakhaDesStatus() {
        return pref.getBoolean(KEY_SHAKHA_DES, AppConfig.SHAKHA_DES);
    }

    public void setShakhaDesStatus(boolean isDesEnabled) {
        editor = pref.edit();
        editor.putBoolean(KEY_SHAKHA_DES, isDesEnabled);
        editor.commit();
    }

    public String getLocale() {
        // Defaults to "en", the same code setLocale falls back to, so an unset language and an
        // unrecognised one read the same.
        return pref.getString(KEY_LOCALE, "en");
    }

    /**
     * Accepts either the language's display name or the AppConfig.LANGUAGES constant name,
     * ignoring case, and stores a two-letter code; for example "ಕನ್ನಡ" or "KN" becomes "kn", while
     * an unrecognised label such as "French" keeps the initial "en". locale must be non-null,
     * because equalsIgnoreCase is called on it.
     */
    public void setLocale(String locale) {
        String code = "en";

        if (locale.equalsIgnoreCase("English") || locale.equalsIgnoreCase(AppConfig.LANGUAGES.en.name())) {
            code = "en";
        } else if (locale.equalsIgnoreCase("हिंदी") || locale.equalsIgnoreCase(AppConfig.LANGUAGES.hi.name())) {
            code = "hi";
        } else if (locale.equalsIgnoreCase("ಕನ್ನಡ") || locale.equalsIgnoreCase(AppConfig.LANGUAGES.kn.name())) {
            code = "kn";
        } else if (locale.equalsIgnoreCase("Gujrati") || locale.equalsIgnoreCase(AppConfig.LANGUAGES.gu.name())) {
            code = "gu";
        }

        editor = pref.edit();
        editor.putString(KEY_LOCALE, code);
        editor.commit();
    }

    /**
     * First time tour
     */
    public boolean getTourStatus() {
        return pref.getBoolean(KEY_IS_TOUR_DONE, AppConfig.TOUR_STATUS);
    }

    public void setTourStatus(boolean isTourDone) {
        editor = pref.edit();
        editor.putBoolean(KEY_IS_TOUR_DONE, isTourDone);
        editor.commit();
    }

    public boolean getFirstTimeQuery() {
        return pref.getBoolean(KEY_FIRST_TIME_QUERY, AppConfig.IS_FIRST_TIME_QUERY);
    }

    public void setFirstTimeQuery(boolean isFirstTimeQuery) {
        editor = pref.edit();
        editor.putBoolean(KEY_FIRST_TIME_QUERY, isFirstTimeQuery);
        editor.commit();
    }

    public int getFontSize() {
        return pref.getInt(KEY_FONT, 20);
    }

    /**
     * Maps a size label to a number: "Small" gives 15, "Large" gives 25, and "Medium" or any other
     * text gives 20. Matching ignores case, and title must be non-null.
     */
    public void setFont(String title) {
        int fontSize = 20;
        if (title.equalsIgnoreCase("Medium"))
            fontSize = 20;
        else if (title.equalsIgnoreCase("Small"))
            fontSize = 15;
        else if (title.equalsIgnoreCase("Large"))
            fontSize = 25;

        editor = pref.edit();
        editor.putInt(KEY_FONT, fontSize);
        editor.commit();
    }

    /**
     * Must run before any accessor, because it is the only place pref is assigned.
     */
    public PrefManager(Context context) {
        this._context = context;
        // PRIVATE_MODE is 0, the value of Context.MODE_PRIVATE. getSharedPreferences returns the
        // same instance for the same name within a process, so separate PrefManager objects see
        // each other's writes.
        pref = _context.getSharedPreferences(KEY_FOOTER, PRIVATE_MODE);
    }

    public void setFooter(String footer) {
        editor = pref.edit();
        editor.putString(KEY_FOOTER, footer);

        editor.commit();
    }

    public String getFooter() {
        // Returns a built-in promotional line when no footer has been stored.
        return pref.getString(KEY_FOOTER, "download more from https://play.google.com/store/apps/details?id=san.kim.quotes");
    }

    public void setGoogleUsername(String name) {
        // Storing name in pref
        editor = pref.edit();
        editor.putString(KEY_GOOGLE_USERNAME, name);
        editor.commit();
    }

    public String getGoogleUserName() {
        return pref.getString(KEY_GOOGLE_USERNAME, "samplechannel");
    }

    /**
     * Methods to get no of grid columns
     */
    public void setNoOfGridColumns(int noOfColumns) {
        editor = pref.edit();
        editor.putInt(KEY_NO_OF_COLUMNS, noOfColumns);
        editor.commit();
    }

    public int getNoOfGridColumns() {
        return pref.getInt(KEY_NO_OF_COLUMNS, 2);
    }

    /**
     * Methods to set and store currnt Gallery Name
     * @param galleryName
     */
    public void setGalleryName(String galleryName) {
        editor = pref.edit();
        editor.putString(KEY_GALLERY_NAME, galleryName);
        editor.commit();
    }

    /**
     * Methods to get current Gallery Name
     */
    public String getGalleryName() {
        return pref.getString(KEY_GALLERY_NAME, "Rss Wallpapers");
    }


    /******************************************** CATEGORIES Related (KEY VALUE CACHING) ****************************************************/
    public void storeCategories(List<Category> categoryList) {
        editor = pref.edit();

        Gson gson = new Gson();
        // The whole list is written as one JSON array string, which replaces any earlier cache in
        // full and does not merge with it.
        String json = gson.toJson(categoryList);
        editor.putString(KEY_ALBUMS, json);

        editor.commit();
    }

    public List<Category> getCategories() {
        List<Category> albumArrayList = new ArrayList<>();
        // A missing key returns null rather than an empty list, so callers can tell "never cached"
        // apart from an empty cached list, which comes back as an empty list.
        if (pref.contains(KEY_ALBUMS)) {
            String jsonStr = pref.getString(KEY_ALBUMS, null);
            Gson gson = new Gson();
            Category[] favoriteItems = gson.fromJson(jsonStr,
                    Category[].class);
            List<Category> categoryList = Arrays.asList(favoriteItems);
            // Arrays.asList is a fixed-size view over the array, so it is copied into an ArrayList
            // that callers can add to or remove from.
            albumArrayList = new ArrayList<Category>(categoryList);
        } else
            return null;
        // Sorts by title ignoring case: stored order "beta", "Alpha" comes back as "Alpha",
        // "beta". The stored JSON keeps its original order.
        Collections.sort(albumArrayList, new Comparator<Category>() {
            @Override
            public int compare(final Category album1, final Category album2) {
                return album1.getTitle().compareToIgnoreCase(album2.getTitle());
            }
        });
        return albumArrayList;
    }

    /******************************************** CATEGORIES Related (KEY VALUE CACHING) ****************************************************/


    /******************************* Custom Sorting  *******************************/
    public class CustomComparator implements Comparator<Category> {
        @Override
        public int compare(Category o1, Category o2) {
            // Case-sensitive, unlike the sort in getCategories: "Zeta" orders before "alpha"
            // because uppercase letters have lower char values. As a non-static inner class it
            // needs a PrefManager instance to be created.
            return o1.getTitle().compareTo(o2.getTitle());
        }
    }

}
