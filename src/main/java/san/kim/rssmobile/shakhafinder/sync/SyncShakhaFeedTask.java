/*
 * Fetches the shakha XML feed over HTTP on a background thread and merges it into the local
 * database. onPreExecute shows a progress dialog unless isSilent. doInBackground parses the feed
 * into syncShakhaList, then builds a ShakhaService with deletion on, which removes previously
 * synced shakhas. onPostExecute, back on the UI thread, saves the parsed list and, when not
 * silent, reports the count or that nothing came back.
 */
package san.kim.rssmobile.shakhafinder.sync;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import san.kim.rssmobile.R;
import san.kim.rssmobile.shakhafinder.db.ShakhaDataHelper;
import san.kim.rssmobile.shakhafinder.handler.ShakhaDetailsXMLHandler;
import san.kim.rssmobile.shakhafinder.model.Shakha;
import san.kim.rssmobile.shakhafinder.service.ShakhaService;

public class SyncShakhaFeedTask extends AsyncTask<String, Void, String> {

    private static String TAG = SyncShakhaFeedTask.class.getSimpleName();
    private ProgressDialog Dialog;
    String response = "", url;
    ShakhaDetailsXMLHandler parser;
    /**
     * Starts empty, so if the fetch or parse throws before assignment, onPostExecute sees size 0
     * and shows the no-results message.
     */
    List<Shakha> syncShakhaList = new ArrayList<Shakha>();
    ShakhaDataHelper shakhaDAO;
    Context mContext;
    ShakhaService shakhaService;
    Activity activity;

    boolean isSilent;

    public SyncShakhaFeedTask(Activity activity, Context mContext, boolean isSilent) {
        this.mContext = mContext;
        this.activity = activity;
        this.isSilent = isSilent;
        shakhaDAO = new ShakhaDataHelper(mContext);
    }

    protected void onPreExecute() {
        // The dialog exists only when not silent, and onPostExecute dismisses it under the same
        // test, so the two checks must stay in step.
        if (!isSilent) {
            Dialog = new ProgressDialog(mContext);
            Dialog.setMessage(mContext.getResources().getString(R.string.shakha_finder_sync_progress));
            Dialog.setCanceledOnTouchOutside(false);
            Dialog.show();
        }
    }

    protected String doInBackground(String... urls) {
        try {
            url = getURL();
            parser = new ShakhaDetailsXMLHandler();
            // try-with-resources closes the response stream after parsing, even when parse throws.
            try (InputStream feed = getUrlData(url)) {
                syncShakhaList = parser.parse(feed);
            }
            // Synced shakhas are dropped only once the feed has been read, so a failed fetch keeps
            // them.
            shakhaService = new ShakhaService(mContext, true);

        } catch (Exception e) {
            // Any failure is only logged, and onPostExecute decides what to do from syncShakhaList
            // alone.
            Log.e(TAG, e.toString());
        }
        return response;
    }

    public InputStream getUrlData(String url) throws URISyntaxException, IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet method = new HttpGet(new URI(url));
        HttpResponse res = client.execute(method);
        // The caller owns the returned content stream and must close it.
        return res.getEntity().getContent();
    }

    protected void onPostExecute(String response) {
        shakhaDAO.open();

        if (!isSilent)
            Dialog.dismiss();
        try {
            // Saving runs after the deletion done in doInBackground, so the freshly parsed set
            // takes the place of what that deletion removed.
            if (syncShakhaList.size() != 0) {
                shakhaDAO.saveShakha(syncShakhaList);

                if (!isSilent) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(syncShakhaList.size() + " " + mContext.getResources().getString(R.string.shakha_finder_sync_yes))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }
            } else {
                if (!isSilent) {
                    new AlertDialog.Builder(mContext)
                            .setMessage(mContext.getResources().getString(R.string.shakha_finder_sync_no))
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    /* do nothing */
                                }
                            })
                            .show();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        } finally {
            // Closed in finally so that a failed save still releases the database.
            shakhaDAO.close();
        }
    }

    public String getURL() {
        return "http://branch-feed.example/service/request/shakhaDetails/getAll/0";
    }
}
