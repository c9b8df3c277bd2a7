/*
 * Runs the first-launch language picker and then hands off to the app tour. When PrefManager
 * reports first-time setup as pending, each of the four language buttons highlights itself, resets
 * the other three, switches and saves the app locale through changeLocale, and redraws the
 * screen's texts in the new language. Go logs the chosen code to Firebase Analytics, clears the
 * first-time flag and opens AppTourActivity. On later launches the activity forwards to the tour
 * at once without wiring any controls.
 */
package san.kim.rssmobile.appconfiguration;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import san.kim.rssmobile.R;
import san.kim.rssmobile.apptour.AppTourActivity;
import san.kim.rssmobile.util.AppConfig;
import san.kim.rssmobile.util.PrefManager;

public class AppConfigurationActivity extends AppCompatActivity {

    private Button englishBtn, hindiBtn, gujratiBtn, kannadaBtn, goBtn;
    private PrefManager prefManager;
    /**
     * Stays "en" if Go is pressed before any language button, so that code is what gets logged.
     */
    private String localeSelected = "en";
    private FirebaseAnalytics mFirebaseAnalytics;
    private TextView langHeaderTv, selectedLanguageTv, chooseLanguageTv, contributeTv;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_configuration);

        activity = this;

        prefManager = new PrefManager(this);
        // Views and listeners are set up only in this branch, and in the else branch they stay
        // null.
        if (prefManager.getFirstTimeAppConfigStatus()) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            englishBtn = (Button) findViewById(R.id.btn_english);
            hindiBtn = (Button) findViewById(R.id.btn_hindi);
            kannadaBtn = (Button) findViewById(R.id.btn_kannada);
            gujratiBtn = (Button) findViewById(R.id.btn_gujrati);
            goBtn = (Button) findViewById(R.id.btn_go);
            langHeaderTv = (TextView) findViewById(R.id.laguage_header);
            selectedLanguageTv = (TextView) findViewById(R.id.choosed_language);
            chooseLanguageTv = (TextView) findViewById(R.id.choose_language);
            contributeTv = (TextView) findViewById(R.id.contribute);

            englishBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTheme(englishBtn);
                    resetTheme(hindiBtn);
                    resetTheme(kannadaBtn);
                    resetTheme(gujratiBtn);
                    // The locale is switched before updateUI so the strings read afterwards can
                    // resolve in the newly chosen language.
                    changeLocale(AppConfig.LANGUAGES.en.name());

                    updateUI(getResources().getString(R.string.english));
                }
            });

            hindiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTheme(hindiBtn);
                    resetTheme(englishBtn);
                    resetTheme(kannadaBtn);
                    resetTheme(gujratiBtn);
                    changeLocale(AppConfig.LANGUAGES.hi.name());
                    updateUI(getResources().getString(R.string.hindi));
                }
            });

            kannadaBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTheme(kannadaBtn);
                    resetTheme(hindiBtn);
                    resetTheme(englishBtn);
                    resetTheme(gujratiBtn);
                    changeLocale(AppConfig.LANGUAGES.kn.name());

                    updateUI(getResources().getString(R.string.kannada));
                }
            });

            gujratiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTheme(gujratiBtn);
                    resetTheme(hindiBtn);
                    resetTheme(kannadaBtn);
                    resetTheme(englishBtn);
                    changeLocale(AppConfig.LANGUAGES.gu.name());
                    updateUI(getResources().getString(R.string.gujrati));
                }
            });

            goBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries the two-letter code kept in localeSelected, for example
                    // "kn" after tapping Kannada.
                    if (mFirebaseAnalytics != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("language_selected", localeSelected);
                        mFirebaseAnalytics.logEvent("language_selected", bundle);
                    }

                    // Clearing the flag makes the next launch take the else branch and go straight
                    // to the tour.
                    prefManager.setFirstTimeAppConfig(false);
                    Intent ii = new Intent(getApplicationContext(), AppTourActivity.class);
                    startActivity(ii);
                    // finish removes this screen from the back stack, so Back from the tour does
                    // not return here.
                    finish();
                }
            });

        } else {
            Intent ii = new Intent(getApplicationContext(), AppTourActivity.class);
            startActivity(ii);
            finish();
        }
    }

    private void updateUI(String selectedLanguage) {
        // Each text is set again from its resource id so it is read again under the locale just
        // applied, and without this the texts inflated earlier keep the old language.
        this.chooseLanguageTv.setText(R.string.choose_lang);
        this.langHeaderTv.setText(R.string.lang_header);
        this.goBtn.setText(R.string.go);
        this.selectedLanguageTv.setText(selectedLanguage);
        this.contributeTv.setText(R.string.contribute_msg);
    }


    private void changeLocale(String locale) {
        // An empty code is ignored, which leaves localeSelected, the default Locale and both
        // stored preferences unchanged.
        if (locale.equalsIgnoreCase("")) {
            return;

        }

        localeSelected = locale;
        final Locale localeToSwithTo = new Locale(locale);
        // Sets both the JVM default Locale and the base context's resource configuration, so later
        // resource lookups and locale-dependent formatting follow the choice.
        Locale.setDefault(localeToSwithTo);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = localeToSwithTo;
        getBaseContext ().getResources ().updateConfiguration (config,
                getBaseContext ().getResources ().getDisplayMetrics ());
        // Persisted so that AppTourActivity can apply the same locale on startup, and under
        // Settings' language_list key so that Settings shows and keeps the same choice.
        prefManager.setLocale(locale);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("language_list", locale).apply();
    }


    /**
     * Writes the locale through setLocale on Android N (API 24) and later, and through the older
     * public field before that.
     */
    @SuppressWarnings("deprecation")
    private static void setSystemLocale(android.content.res.Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
    }

    private void updateConfiguration(android.content.res.Configuration config) {
        getBaseContext().createConfigurationContext(config);
    }

    /**
     * Marks a button as chosen by swapping its text and background colors, and resetTheme applies
     * the reverse pair.
     */
    private void setSelectTheme(Button BtnView) {
        BtnView.setTextColor(Color.parseColor("#FDFEFE"));
        BtnView.setBackgroundColor(Color.parseColor("#FFAB40"));
    }

    private void resetTheme(Button BtnView) {
        BtnView.setTextColor(Color.parseColor("#FFAB40"));
        BtnView.setBackgroundColor(Color.parseColor("#FDFEFE"));
    }

}
