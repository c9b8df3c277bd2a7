/*
 * Shows one wallpaper full screen and lets the user set it as the device wallpaper. onCreate
 * applies the saved locale, builds the toolbar and banner ad, and has Glide load the image URL
 * from the launching intent into the image view. Tapping the set-wallpaper row renders that view
 * into a bitmap and hands it to ActionUtil. The banner ad is paused, resumed and destroyed with
 * the activity, and the options menu and floating-button popup route to ActionUtil's share, rate
 * and join actions. A storage permission request is started from a dialog listener, and its result
 * is reported back in onRequestPermissionsResult.
 */
package san.kim.rssmobile.wallpapers;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import san.kim.rssmobile.AppController;
import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.PrefManager;

/**
 * Acts as the click listener for the set-wallpaper row itself, so onClick must check which view
 * was tapped.
 */
public class WallpaperFullScreenActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView fullImageView;
    /**
     * Taken from the intent in onCreate and read again by setWallpaper; it stays null when the
     * extra is absent.
     */
    private String mWallpaperURL;
    private static final String TAG = WallpaperFullScreenActivity.class.getSimpleName();
    /**
     * These keys name a fixed JSON path: entry, then media$group, then the media$content array,
     * then url, width and height on its first element.
     */
    private static final String TAG_ENTRY = "entry";
    private static final String TAG_MEDIA_GROUP = "media$group";
    private static final String TAG_MEDIA_CONTENT = "media$content";
    private static final String TAG_IMG_URL = "url";
    private static final String TAG_IMG_HEIGHT = "height";
    private static final String TAG_IMG_WIDTH = "width";
    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult matches on this
     * same value to know the reply is for the storage request.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private LinearLayout llSetWallpaper;
    private Context mContext;
    private ProgressBar pbLoader;
    /**
     * Created with this activity in onCreate and used by onClick to apply the rendered bitmap as
     * wallpaper.
     */
    private ActionUtil utils;

    private AdView mAdView;

    private FloatingActionButton actionAddButton;
    /**
     * Kept in a field so the close rows and the background touch listener, which run later, can
     * dismiss the popup the button opened.
     */
    private PopupWindow mFloatingButtonPopUpMenu;

    /**
     * Builds the screen in a fixed order: locale, layout, toolbar, ad, views, then the image load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        utils = new ActionUtil(this);
        PrefManager prefManager = new PrefManager(this);
        String selectedLanguage = prefManager.getLocale();
        // The locale must be applied before setContentView, because strings in the inflated layout
        // are resolved from the resources as they are at inflation time.
        setUserLocale(selectedLanguage);

        setContentView(R.layout.activity_full_screen_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mContext = this;
        actionAddButton = findViewById(R.id.fab);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Enabling Up / Back navigation
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The title is read from resources after the locale change, so it appears in the
            // chosen language.
            getSupportActionBar().setTitle(getResources().getString(R.string.wallpaper_title));
        }

        // Banner AdView
        mAdView = findViewById(R.id.adView);
        // The ad request is built with no extra targeting and loads into the view from the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        fullImageView = findViewById(R.id.imgFullscreen);

        llSetWallpaper = findViewById(R.id.llSetWallpaper);

        pbLoader = findViewById(R.id.pbLoader);

        // Only this row is wired to the activity's onClick; other views in the layout get no
        // handler here.
        llSetWallpaper.setOnClickListener(this);

        Intent resultIntent = getIntent();

        // Any exception while reading the extra leaves mWallpaperURL null, which sends control to
        // the error toast below.
        try {
            mWallpaperURL = resultIntent.getStringExtra("wallpaper_id");
        } catch (Exception e) {

        }

        // Glide loads the image asynchronously, so the image view is blank until the download
        // finishes and the cross-fade runs.
        if (mWallpaperURL != null) {
            try {
                //fetch image for full screen from the url
                Glide.with(mContext).load(mWallpaperURL).transition(DrawableTransitionOptions.withCrossFade()).into(fullImageView);
            } catch (Exception e) {

            }

        } else {
            // With no URL, nothing is loaded and the screen stays empty apart from this toast.
            Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the language code from preferences to both the JVM default locale and the base
     * context's resources.
     */
    private void setUserLocale(String locale) {
        Locale myLocale = new Locale(locale);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Only the locale field is set on the new Configuration, and the resources are updated
        // with the current display metrics.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Showing floating action button
     */
    public void showFab() {
        // Each click on the button inflates a fresh popup layout and wires every listener again,
        // so no popup state carries over between openings.
        actionAddButton.setVisibility(View.VISIBLE);
        actionAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // The layout is inflated with no parent, so its root layout parameters are not
                // applied; the PopupWindow size below sets the size instead.
                View customView = inflater.inflate(R.layout.common_fab_layout, null);

                //instantiate popup window
                mFloatingButtonPopUpMenu = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, true);

                //display the popup window
                View mainView = mFloatingButtonPopUpMenu.getContentView().getRootView();
                // The popup is passed focusable = true, so it takes touch and key input while it
                // is shown.
                mFloatingButtonPopUpMenu.showAtLocation(v, Gravity.BOTTOM | Gravity.RIGHT, 0, mainView.getHeight());

                // Each action has two targets, a row and its round button, and both start the same
                // ActionUtil call.
                RelativeLayout shareAppLayout = customView.findViewById(R.id.share_app_fab_layout);
                shareAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                FloatingActionButton shareAppFAB = customView.findViewById(R.id.share_app_fab);
                shareAppFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(ActionUtil.getDefaultShareIntent());
                    }
                });

                RelativeLayout rateAppLayout = customView.findViewById(R.id.rate_app_fab_layout);
                rateAppLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                FloatingActionButton rateAppFAB = customView.findViewById(R.id.rate_app_fab);
                rateAppFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.rateAPP(mContext);
                    }
                });

                RelativeLayout joinRSSLayout = customView.findViewById(R.id.join_rss_fab_layout);
                joinRSSLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                FloatingActionButton joinRSSFAB = customView.findViewById(R.id.join_rss_fab);
                joinRSSFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActionUtil.joinRSS(mContext);
                    }
                });

                RelativeLayout closeButtonLayout = customView.findViewById(R.id.close_fab_layout);
                closeButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                FloatingActionButton closeButtonFAB = customView.findViewById(R.id.fab_menu_close);
                closeButtonFAB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFloatingButtonPopUpMenu.dismiss();
                    }
                });

                // Called after the popup is shown, using the popup and the context.
                ActionUtil.blurBackground(mFloatingButtonPopUpMenu, mContext);

                // Any touch reaching the popup's root view dismisses the popup; returning false
                // leaves the event unconsumed.
                customView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        mFloatingButtonPopUpMenu.dismiss();
                        return false;
                    }
                });
            }
        });
    }

    private void fetchFullResolutionImage() {
        pbLoader.setVisibility(View.VISIBLE);
        llSetWallpaper.setVisibility(View.GONE);
        final JsonObjectRequest jsonFullResolutionReq = new JsonObjectRequest(Request.Method.GET, "",
                null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // Parsing json object response
                // response will be a json object
                try {
                    JSONObject entry = response.getJSONObject(TAG_ENTRY);
                    JSONObject mediaGroup = entry.getJSONObject(TAG_MEDIA_GROUP);
                    JSONArray mediaContent = mediaGroup.getJSONArray(TAG_MEDIA_CONTENT);
                    JSONObject preferredMedia = (JSONObject) mediaContent.get(0);


                    final String fullResolutionImageURL = preferredMedia.getString(TAG_IMG_URL);
                    final int fullResolutionImageWidth = preferredMedia.getInt(TAG_IMG_WIDTH);
                    final int fullResolutionImageHeight = preferredMedia.getInt(TAG_IMG_HEIGHT);

                    AppController.getInstance().getImageLoader().get(fullResolutionImageURL, new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response.getBitmap() != null) {

                                // load image into imageview
                                fullImageView.setImageBitmap(response.getBitmap());
                                adjustImageAspect(fullResolutionImageWidth, fullResolutionImageHeight);
                                pbLoader.setVisibility(View.GONE);
                                llSetWallpaper.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.msg_unknown_error),
                            Toast.LENGTH_LONG).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Error: " + error.getMessage());
            }
        });

        // Remove the cached entry
        AppController.getInstance().getRequestQueue().getCache().remove("");

        jsonFullResolutionReq.setShouldCache(false);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonFullResolutionReq);
    }

    /**
     * Sizes the image view to the full screen height and a width scaled by the source aspect
     * ratio. For example, a 1080 by 1920 source on a screen 2400 tall gives a width of floor(1080
     * × 2400 / 1920) = 1350 and a height of 2400.
     */
    private void adjustImageAspect(int originalWidth, int originalHeight) {
        // A zero width or height would make the ratio meaningless or divide by zero, so the
        // current layout is kept.
        if ((originalWidth == 0) || (originalHeight == 0)) {
            return;
        }

        int screenHeight;

        // Display.getSize is used from API 13 on; older versions fall back to the deprecated
        // getHeight.
        if (Build.VERSION.SDK_INT >= 13) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screenHeight = size.y;
        } else //noinspection deprecation
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Fill the screen height and scale the width to keep the original aspect ratio
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // The width is cast to double before multiplying, so the product cannot overflow int and
        // the division keeps its fraction until floor.
        layoutParams.width = (int) Math.floor((double) originalWidth * screenHeight / originalHeight);
        layoutParams.height = screenHeight;
        fullImageView.setLayoutParams(layoutParams);
    }

    public void setWallpaper(View view) {
        Intent setWallpaperIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mWallpaperURL));
        // setDataAndType sets the data and the type together, replacing the Uri given in the
        // constructor with the same value.
        setWallpaperIntent.setDataAndType(Uri.parse(mWallpaperURL), "image/*");
        setWallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(setWallpaperIntent);
    }

    /**
     * Requesting storage permission
     */
    private void makeRequest() {
        // The reply comes back asynchronously through onRequestPermissionsResult with the
        // REQUEST_WRITE_STORAGE code.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                REQUEST_WRITE_STORAGE);
    }

    /**
     * Only the storage request code is handled, and only a refusal has a visible effect; a grant
     * shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // User refused to grant permission
                    Toast.makeText(mContext, "Please accept storage permission to download this file.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Both dimensions of the image view must be above zero here, because Bitmap.createBitmap
     * throws on a zero width or height; the view therefore has to be laid out first.
     */
    @Override
    public void onClick(View view) {
        // The bitmap is drawn from the image view at click time, whatever drawable type Glide left
        // there, so the wallpaper set is the image currently displayed.
        Bitmap bitmap = Bitmap.createBitmap(fullImageView.getWidth(), fullImageView.getHeight(), Bitmap.Config.ARGB_8888);
        fullImageView.draw(new Canvas(bitmap));
        // The bitmap is rendered before the id is checked, so it is created even for a view id
        // that matches no case.
        switch (view.getId()) {
            case R.id.llSetWallpaper:
                utils.setAsWallpaper(bitmap);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the menu resource shared with other screens, so every item id handled below comes
        // from that resource.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event consumed; unknown ids, including the Up
        // button, go to the superclass.
        switch (item.getItemId()) {
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;
            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * super.onBackPressed finishes this activity, then WallpaperActivity is started explicitly
     * rather than relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent backIntent = new Intent();
        backIntent.setClass(this, WallpaperActivity.class);
        startActivity(backIntent);
        // finish is called again after starting the next screen; the activity is already finishing
        // at this point.
        finish();
    }

    /**
     * The ad is paused before the superclass pause, while the activity is still in the foreground
     * state.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        // The ad resumes only after the superclass has resumed the activity, the mirror of the
        // order in onPause.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // The ad view is destroyed before the superclass teardown, and the null check guards calls
        // made before onCreate has assigned it.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dialog button listener that requests the storage permission
     */
    static class DialogClickListener implements DialogInterface.OnClickListener {
        /**
         * Keeps a reference to the activity for as long as the dialog keeps this listener.
         */
        final WallpaperFullScreenActivity activity;

        DialogClickListener(final WallpaperFullScreenActivity activity) {
            this.activity = activity;
        }

        /**
         * The button index is ignored, so every dialog button that reaches this listener starts
         * the storage permission request.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.makeRequest();
        }

    }
}
