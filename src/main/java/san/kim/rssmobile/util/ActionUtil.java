/*
 * Gathers app-wide helpers: Firebase Dynamic Links share links, share and view intents for store
 * pages, social pages and links, clipboard and toast feedback, file download, saving a bitmap or
 * setting it as wallpaper, date and relative-time text, and simple dialogs. Most methods are
 * static and take the Context to use. The instance methods and the static startActivity(Intent)
 * instead use a Context held in a static field that the constructor sets, so an ActionUtil must be
 * constructed first, and the most recently constructed instance's context is the one they all use.
 * Opening external apps usually tries a market: URI first, falls back to a web URL, and shows a
 * toast when neither starts.
 */
package san.kim.rssmobile.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import san.kim.rssmobile.R;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ActionUtil {

    /**
     * Millisecond units used only by getTimeAgo. A day is 86,400,000 ms, which still fits in an
     * int.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    static String userSelectedLocale = "";
    /**
     * Shared by every instance and by the static startActivity(Intent). Each constructor call
     * overwrites it, so it holds whichever context was passed last, and it stays null until the
     * first construction.
     */
    private static Context _context;
    private static PrefManager pref;
    /**
     * Belongs to the instance, so repeated getMapCollectionFromProperty calls on one object add
     * into the same map.
     */
    private final Map<String, String> mapCollection = new HashMap<>();
    private static final String TAG = ActionUtil.class.getSimpleName();
    DownloadManager downloadManager;
    static ActionUtil actionUtil;


    /**
     * Also replaces the static PrefManager that saveImageToSDCard reads the gallery name from.
     */
    public ActionUtil(Context context) {
        _context = context;
        pref = new PrefManager(_context);
    }

    /**
     * Queues a download through the system DownloadManager into the public Music directory under
     * the given name, with a visible notification and an entry in the Downloads UI. Without the
     * write-storage permission it only shows a toast; the permission is not requested here.
     */
    public static void downloadFile(Context _mainContext, String url, String name) {

        boolean isFilePermitted = ContextCompat.checkSelfPermission(_mainContext,
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (isFilePermitted) {
            DownloadManager mgr = (DownloadManager) _mainContext.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadUri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(downloadUri).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            String state;
            state = Environment.getExternalStorageState();
            request.setDescription(_mainContext.getResources().getString(R.string.download_sub));
            // When external storage is not mounted, nothing is queued and no message is shown, so
            // the call ends silently.
            if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, name);
                request.setVisibleInDownloadsUi(true);
                request.allowScanningByMediaScanner();
                Long reference = mgr.enqueue(request);
                Toast.makeText(_mainContext.getApplicationContext(), _mainContext.getResources().getString(R.string.download), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(_mainContext, "Please accept storage permission to download this file.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the long-form link locally with buildDynamicLink, so no network request or listener
     * is involved, and returns the built object's toString(). The social tags carry no title or
     * image.
     */
    public static String generateDeepLink(String link) {

        DynamicLink shortDynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://app-links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .build())
                .buildDynamicLink();

        return shortDynamicLink.toString();
    }

    public static String generateDeepLink(String link, String title, Uri urlImage) {
        // Longer titles are cut to their first 19 characters. A 25-character title becomes 19
        // characters, while one of exactly 20 is kept whole because the check is strictly greater
        // than 20.
        if (title.length() > 20) {
            title = title.substring(0, 19);
        }
        DynamicLink shortDynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://app-links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setImageUrl(urlImage)
                                .build())
                .buildDynamicLink();

        return shortDynamicLink.toString();
    }

    /**
     * Works like the overload that takes an image, except that no image URL is set in the social
     * tags.
     */
    public static String generateDeepLink(String str_link, String str_title) {
        if (str_title.length() > 20) {
            str_title = str_title.substring(0, 19);
        }
        DynamicLink shortDynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(str_link))
                .setDomainUriPrefix("https://app-links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(str_title)
                                .build())
                .buildDynamicLink();

        return shortDynamicLink.toString();
    }

    /**
     * Unlike the other overloads, this one does not shorten the title, and it adds a description
     * to the social tags.
     */
    public static String generateDeepLink(String link, String title, String subTitle, Uri urlImage) {

        DynamicLink shortDynamicLink = FirebaseDynamicLinks.getInstance()
                .createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix("https://app-links.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile")
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile")
                                .setAppStoreId("YOUR_APP_STORE_ID")
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle(title)
                                .setDescription(subTitle)
                                .setImageUrl(urlImage)
                                .build())
                .buildDynamicLink();

        return shortDynamicLink.toString();
    }

    /**
     * The copied text is the link followed by getCommonFooter(), so pasted content always ends
     * with the app download line. The toast uses the application context.
     */
    public static void copyContenttoClipboard(Context context, String content_link, String message) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", content_link + getCommonFooter());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Share intent with fixed app-promotion text. Callers wrap it in a chooser or start it
     * themselves.
     */
    public static Intent getDefaultShareIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share this app...");
        intent.putExtra(Intent.EXTRA_TEXT, "Download RSS android app https://app-links.example/app");
        return intent;
    }

    public static Intent getContentShareIntent(String subject, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return intent;
    }

    /**
     * Builds a short dynamic link for one video and opens the share sheet when it is ready.
     * The home video card and the video screen share through this. Because the completion
     * listener is registered with the activity, it is dropped if the activity stops first. A
     * failed build shows a toast and shares nothing.
     */
    public static void createSanghVideoShortDynamicLink(Activity activity, String sanghVideoId, String sanghVideoDescription, String sanghVideoThumbnail) {
        // The video id becomes the last path segment of the deep link, and the preview title comes
        // from a string resource rather than from the description.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://rssmobile.example/rss_sanghvideo/" + sanghVideoId))
                .setDomainUriPrefix("https://links.rssmobile.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("san.kim.rssmobile").build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("com.san.kim.RSSMobile").setAppStoreId("YOUR_APP_STORE_ID").build())
                .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder()
                        .setTitle(activity.getString(R.string.sangh_video_hashtag))
                        .setDescription(sanghVideoDescription)
                        .setImageUrl(Uri.parse(sanghVideoThumbnail))
                        .build())
                .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // requireNonNull throws inside the callback if the task succeeded
                            // without a result or without a short link, and then no share sheet
                            // opens.
                            Uri shortLink = Objects.requireNonNull(task.getResult()).getShortLink();
                            // For example, the description "Morning shakha" gives "#SanghVideo
                            // #JoinRSS #SaffronApp Morning shakha Watch video here " followed by
                            // the short link.
                            String copyPasteContent = "#SanghVideo #JoinRSS #SaffronApp " + sanghVideoDescription + " Watch video here " + Objects.requireNonNull(shortLink).toString();
                            activity.startActivity(getContentShareIntent(activity.getResources().getString(R.string.menu_share), copyPasteContent));
                        } else {
                            Log.e(TAG, Objects.requireNonNull(task.getException()).toString());
                            Toast.makeText(activity, "Unable to create share link, please try again...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    public static void showSnakebar(View view, String str_rssURL) {
        Snackbar.make(view, str_rssURL, Snackbar.LENGTH_LONG)
                .setAction("Action", null)
                .show();
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so the year follows the device
     * settings.
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Starts the intent with the static context and reports whether a matching activity existed.
     * Only ActivityNotFoundException is turned into false.
     */
    public boolean isActivityStarted(Intent intent) {
        try {
            _context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            return false;
        }

    }

    /**
     * Static, but it depends on the context set by the constructor. A missing target activity is
     * only logged.
     */
    public static void startActivity(Intent intent) {
        try {
            _context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * The empty listener leaves dismissal to the dialog's default button behaviour, so tapping the
     * button just closes the dialog. showAboutUs builds the same dialog from the static context.
     */
    public void showHelp(String message, String title) {
        new AlertDialog.Builder(_context).setMessage(message).setPositiveButton(title, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    public void showAboutUs(String message, String title) {
        new AlertDialog.Builder(_context).setMessage(message).setPositiveButton(title, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    /**
     * Loads key/value pairs from the stream into mapCollection and returns that same map object. A
     * key seen again overwrites its earlier value. On an IOException, whatever was already
     * collected is returned. The caller keeps the stream, which stays open.
     */
    public Map<String, String> getMapCollectionFromProperty(InputStream filepath) {

        Properties propertiesObject = new Properties();
        try {
            propertiesObject.load(filepath);
            // Properties keys are typed as Object. The double cast treats them as Strings, which
            // holds for keys that load reads from text.
            Set<String> keys = (Set<String>) (Set<?>) propertiesObject.keySet();
            for (String key : keys) {
                String value = propertiesObject.getProperty(key);
                mapCollection.put(key, value);
            }

        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }

        return mapCollection;
    }

    public static String getDateString() {
        // A fixed US English locale keeps the digits Western whatever the device locale is. The
        // result has the form yyyy-MM-dd.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat m_sdf = new SimpleDateFormat("yyyy-MM-dd", new Locale("en", "US"));
        Date m_date = new Date();
        return m_sdf.format(m_date);
    }

    /**
     * Returns the full weekday name: in Hindi when lang is "hi" in any letter case, in English for
     * every other value. lang must not be null.
     */
    public static String getTodaysDay(String lang) {
        // get Date
        String finalDate;
        Date d = Calendar.getInstance().getTime();
        if (lang.equalsIgnoreCase("hi"))
            finalDate = new SimpleDateFormat("EEEE", Locale.forLanguageTag("hi")).format(d.getTime());
        else
            finalDate = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(d.getTime());

        return finalDate;
    }

    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    /**
     * Returns a number from 1 to maxLimit inclusive. nextInt(maxLimit) gives 0 to maxLimit-1 and
     * the +1 shifts that range, so maxLimit 5 yields 1 to 5. maxLimit must be at least 1, because
     * nextInt rejects a non-positive bound.
     */
    public static int getRandomNumber(int maxLimit) {
        Log.d(ActionUtil.TAG, "maxLimit : " + maxLimit);
        Random random = new Random();
        return random.nextInt((maxLimit - 1) + 1) + 1;
    }


    /**
     * Turns a past Date into rough English text relative to now. Example: 90 minutes falls in the
     * under-120-minute band and gives "an hour ago", 5 hours gives "5 hours ago", and 50 hours is
     * past 48 hours and gives 50/24, "2 days ago".
     */
    public static String getTimeAgo(Date date) {
        long time = date.getTime();
        // treat small values as seconds rather than milliseconds
        if (time < 1000000000000L) {
            time *= 1000;
        }

        long now = currentDate().getTime();
        // Future times and non-positive values fall back to "moments ago" instead of giving a
        // negative count.
        if (time > now || time <= 0) {
            return "moments ago";
        }

        // TODO: localize
        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return "moments ago";
        } else if (diff < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (diff < 60 * MINUTE_MILLIS) {
            // Integer division truncates, so 2 minutes 59 seconds reads "2 minutes ago".
            return diff / MINUTE_MILLIS + " minutes ago";
        } else if (diff < 120 * MINUTE_MILLIS) {
            return "an hour ago";
        } else if (diff < 24 * HOUR_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 48 * HOUR_MILLIS) {
            return "yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }

    /**
     * Parses yyyy-MM-dd text with the device's default locale. On any failure, including null
     * input, the error is logged and null is returned, so callers must check for null.
     */
    public static Date getDateFromString(String dateInString) {
        Date dateString = null;
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateString = formatter.parse(dateInString);

        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return dateString;
    }

    /**
     * Reads the pixel width of the default display through the static context. The
     * NoSuchMethodError branch falls back to the older getWidth call where getSize is unavailable.
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) _context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        int width;
        try {
            display.getSize(size);
            width = size.x;
        } catch (NoSuchMethodError e) {
            width = display.getWidth();  // Deprecated
        }
        return width;
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a folder under the public Pictures directory
     * that is named by the gallery-name preference, creating the folder if needed.
     */
    public void saveImageToSDCard(Bitmap bitmapImage) {
        File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pref.getGalleryName());
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // The file name uses a random number from 0 to 9999, such as "Wallpaper-42.jpg". A file
        // that already has that name is deleted and replaced, so a repeated number overwrites the
        // earlier image.
        n = generator.nextInt(n);
        String fname = "Wallpaper-" + n + ".jpg";
        File file = new File(myDir, fname);
        if (file.exists()) {
            file.delete();
        }
        // Try-with-resources closes the stream even when compress or flush fails. Any failure
        // shows an "exception" toast instead of "saved".
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            Toast.makeText(_context, "saved", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Wallpaper saved to: " + file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(_context, "exception", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets the bitmap as the system wallpaper through WallpaperManager, using the static context,
     * and reports the outcome with a toast from a string resource. Every exception is caught.
     */
    public void setAsWallpaper(Bitmap bitmapImage) {
        try {

            WallpaperManager wallpaperManager = WallpaperManager.getInstance(_context);
            wallpaperManager.setBitmap(bitmapImage);
            Toast.makeText(_context, _context.getResources().getString(R.string.wallpaper_set), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(_context, _context.getResources().getString(R.string.wallpaper_set_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the join page in whatever app handles ACTION_VIEW. Any exception, including the lack
     * of a handler, becomes a toast.
     */
    public static void joinRSS(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getJoinRSSURL()));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "Unable to open this time.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike joinRSS, there is no catch here, so a missing handler throws to the caller.
     */
    public static void policy(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://developer-site.example/policy.html"));
        context.startActivity(intent);
    }

    public static void facebookLike(Context context) {
        String facebookUrl = "fb://page/" + getRSSFacebookID();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(facebookUrl));
        List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activityList.size() == 0) {
            intent.setData(Uri.parse(getRSSFacebookURLForBrowsers()));
        }
        context.startActivity(intent);
    }

    /**
     * Any failure to open the profile is ignored without a message.
     */
    public static void twitterProfile(Context context) {
        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://twitter.com/example_account")));
        } catch (Exception e) {
        }
    }

    public static void moreApps(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getAllPlayAppsRelativeId()));

            if (!isActivityStarted(intent, context)) {
                intent.setData(Uri.parse(getAllPlayAppsAbsoluteId()));
                if (!isActivityStarted(intent, context)) {
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    public static void openLink(Context context, String link) {
        try {
            Log.d(TAG, link);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            if (!isActivityStarted(intent, context)) {
                Toast.makeText(context, "unable to open link, please try again.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Restricting the intent to the YouTube package makes startActivity throw
     * ActivityNotFoundException when that app is absent. The catch then retries the same URL
     * without a package so that a browser can open it; that second start is not guarded.
     */
    public static void openYouTubeChannel(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.youtube.com/channel/YOUR_CHANNEL_ID"));
            context.startActivity(intent);
        }
    }

    /**
     * Uses the same market-then-web fallback as moreApps, pointed at the notes app's listing.
     * openPatrioticApp repeats it for its own listing.
     */
    public static void openNotesApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=mynotes.kim.san.mynotes"));

            if (!isActivityStarted(intent, context)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=mynotes.kim.san.mynotes"));
                if (!isActivityStarted(intent, context)) {
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    public static void openPatrioticApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=san.kim.deshbhaktigeet"));

            if (!isActivityStarted(intent, context)) {
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=san.kim.deshbhaktigeet"));
                if (!isActivityStarted(intent, context)) {
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

    }

    /**
     * Static twin of the instance isActivityStarted that takes the context explicitly. Turning
     * only ActivityNotFoundException into false is what drives the market-then-web fallback
     * chains.
     */
    private static boolean isActivityStarted(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
            return false;
        }

    }

    /**
     * Sends plain text only to WhatsApp. If WhatsApp is not installed, startActivity(Intent,
     * Context) logs the ActivityNotFoundException and the user sees nothing.
     */
    public static void whatsAppShareText(String text, Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        startActivity(intent, activity);
    }

    private static void startActivity(Intent intent, Context context) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.toString());
        }

    }

    public static void dynamicLinkErrorToast(Context context) {
        Toast.makeText(context, "error generating share link...try again", Toast.LENGTH_SHORT).show();
    }

    public static void rateAPP(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getAppPlayRelativeId()));
        if (!isActivityStarted(intent, context)) {
            intent.setData(Uri.parse(getAppPlayAbsoluteId()));
            if (!isActivityStarted(intent, context)) {
                Toast.makeText(context, "rate error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Appended by copyContenttoClipboard. The leading space separates it from the copied link.
     */
    public static String getCommonFooter() {
        return " download RSS android app https://app-links.example/app";
    }

    /**
     * Dims the screen behind a popup at half strength by editing its window's layout params. It
     * expects the popup to be showing already, since only then are the root view's layout params
     * WindowManager.LayoutParams.
     */
    public static void blurBackground(PopupWindow popup, Context context) {
        View container = popup.getContentView().getRootView();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // The assignment replaces any flags the window had with just these two rather than adding
        // to them.
        p.flags = WindowManager.LayoutParams.FLAG_LAYOUT_ATTACHED_IN_DECOR | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.5f;
        wm.updateViewLayout(container, p);
    }

    private static String getAllPlayAppsAbsoluteId() {
        return "https://play.google.com/store/apps/developer?id=example-developer";
    }

    private static String getAllPlayAppsRelativeId() {
        return "market://search?q=pub:example-developer";
    }

    private static String getAppPlayAbsoluteId() {
        return "https://play.google.com/store/apps/details?id=san.kim.rssmobile";
    }

    private static String getAppPlayRelativeId() {
        return "market://details?id=san.kim.rssmobile";
    }

    private static String getJoinRSSURL() {
        return "http://www.rss.org/pages/joinrss.aspx";
    }

    private static String getRSSFacebookID() {
        return "YOUR_FACEBOOK_PAGE_ID";
    }

    private static String getRSSFacebookURLForBrowsers() {
        return "https://www.facebook.com/example-page";
    }

    public static String getRSSFacebookURLForApp() {
        return "https://www.facebook.com/pages/" + getRSSFacebookID();
    }

}
