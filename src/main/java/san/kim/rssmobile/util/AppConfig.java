package san.kim.rssmobile.util;

/**
 * App-wide settings: the languages offered and the defaults of the first-run flags that
 * PrefManager reads until a value is stored.
 */
public class AppConfig {

    public enum LANGUAGES {
        en, hi, kn, gu
    }

    public static final boolean IS_FIRST_TIME_APP_CONFIG = true;
    public static final boolean IS_FIRST_TIME_NAV_DRAWER = true;
    public static final boolean TOUR_STATUS = false;
    public static final boolean IS_FIRST_TIME_QUERY = false;
    public static final boolean SHAKHA_DES = false;
}
