/*
 * Lets the user submit a new shakha by filling four text fields and posting them to a backend as
 * an XML document. onCreate applies the stored locale, sets up the toolbar, the share button and a
 * one-time warning dialog, and wires the submit button. The submit handler checks the fields and
 * the connectivity flag, then starts ShakhaAddTask. That task shows a progress dialog, sends the
 * request off the UI thread, and back on the UI thread reports the result and clears some fields.
 * Menu items hand off to ActionUtil helpers.
 */
package san.kim.rssmobile.shakhafinder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ActionUtil;
import san.kim.rssmobile.util.ConnectivityUtil;
import san.kim.rssmobile.util.PrefManager;

public class AddShakhaActivity extends AppCompatActivity {
    EditText edtxtCity, edtxtArea, edtxtAddedBy, edtxtOtherDetails;
    TextView txtError;
    Button btnSubmit;
    ConnectivityUtil connectivityUtil;
    /**
     * Written once in onCreate from ConnectivityUtil; the submit handler reads this stored value
     * and does not check connectivity again.
     */
    Boolean isInternetPresent = false;
    private ShareActionProvider mShareActionProvider;
    private static final int RESULT_SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shakha);
        PrefManager pref = new PrefManager(this);
        // It runs after setContentView, so the layout has already been inflated when the locale
        // changes.
        setUserLocale(pref.getLocale());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(ActionUtil.getDefaultShareIntent());

            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources()
                    .getString(R.string.add_shakha_title));
        }
        // Shown every time onCreate runs; the Ok handler is empty, so pressing it only dismisses
        // the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Alert");
        alertDialogBuilder.setMessage(getResources().getString(R.string.shakha_add_warning))
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .show();
        txtError = (TextView) findViewById(R.id.txtError);
        edtxtCity = (EditText) findViewById(R.id.edtxtCity);
        edtxtArea = (EditText) findViewById(R.id.edtxtArea);

        edtxtAddedBy = (EditText) findViewById(R.id.edtxtAddedBy);
        edtxtOtherDetails = (EditText) findViewById(R.id.edtxtOtherDetails);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        Typeface typeface_txtError = Typeface.createFromAsset(getAssets(), "font/Roboto-Light.ttf");
        txtError.setTypeface(typeface_txtError);
        Typeface typeface_btnMeetingFinder = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");
        btnSubmit.setTypeface(typeface_btnMeetingFinder);
        connectivityUtil = new ConnectivityUtil(getApplicationContext());
        isInternetPresent = connectivityUtil.isConnectingToInternet();
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields must be non-empty, and the text is not trimmed, so a field
                // holding only spaces counts as filled.
                if (!edtxtCity.getText().toString().equalsIgnoreCase("") && !edtxtArea.getText().toString().equalsIgnoreCase("") && !edtxtAddedBy.getText().toString().equalsIgnoreCase("") && !edtxtOtherDetails.getText().toString().equalsIgnoreCase("")) {
                    txtError.setText("");
                    if (isInternetPresent) {
                        // The field text is copied into the task at click time, so edits made
                        // while the request runs do not change what is sent.
                        ShakhaAddTask shakhaAddTask = new ShakhaAddTask(edtxtCity.getText().toString(),
                                edtxtArea.getText().toString(), edtxtAddedBy.getText().toString(), edtxtOtherDetails.getText().toString());
                        // A new task is built on every click because an AsyncTask instance can be
                        // executed only once; repeated clicks start parallel requests.
                        shakhaAddTask.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_internet_erro), Toast.LENGTH_LONG).show();
                    }
                } else {
                    txtError.setText(getResources().getString(R.string.add_shaka_mandatory));
                }
            }
        });
    }

    /**
     * Locale.setDefault changes the process-wide default, and the blank Configuration carries only
     * the locale into the base context's resources.
     */
    private void setUserLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.

        switch (item.getItemId()) {
            // Each handled item returns true to consume the event; any other id, including
            // Home/Up, goes to the superclass.
            case R.id.join_rss:
                ActionUtil.joinRSS(this);
                return true;
            case R.id.twitter_account:
                ActionUtil.twitterProfile(this);
                return true;
            case R.id.facebook_like:
                ActionUtil.facebookLike(this);
                return true;
            case R.id.more_apps:
                ActionUtil.moreApps(this);
                return true;

            case R.id.rate_app:
                ActionUtil.rateAPP(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes no parameters and reports no progress; the String result is the raw response body, or
     * null on failure.
     */
    private class ShakhaAddTask extends AsyncTask<Void, Void, String> {
        private ProgressDialog progressDialog;
        String city, area, addedBy, otherDetail;

        public ShakhaAddTask(String city, String area, String addedBy, String otherDetail) {
            this.city = city;
            this.area = area;
            this.addedBy = addedBy;
            this.otherDetail = otherDetail;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(AddShakhaActivity.this);
            progressDialog.setMessage("in progress");
            // A touch outside the dialog does not dismiss it while the request runs.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null when the request or the response read throws; both exceptions are caught
            // below, and onPostExecute reports the failure.
            String responseValue = null;
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://app-backend.example/service/request/shakhaAdd");

            try {
                // User input is escaped so it cannot alter the XML structure
                StringEntity reqPayload = new StringEntity("<shakha>" +
                        "<city>" + TextUtils.htmlEncode(city) + "</city>" +
                        "<area>" + TextUtils.htmlEncode(area) + "</area>" +
                        "<addedby>" + TextUtils.htmlEncode(addedBy) + "</addedby>" +
                        "<otherdetails>" + TextUtils.htmlEncode(otherDetail) + "</otherdetails>" +
                        "</shakha>", HTTP.UTF_8);
                // Marks the body as XML; the entity is built with UTF-8, so non-ASCII input such
                // as Devanagari is encoded in that charset.
                reqPayload.setContentType("Application/xml");
                httpPost.setEntity(reqPayload);
                HttpResponse responsePOST = httpClient.execute(httpPost);
                HttpEntity resEntity = responsePOST.getEntity();
                // The whole body is read into a string; the HTTP status of responsePOST is not
                // examined, so any returned body counts as success in onPostExecute.
                responseValue = EntityUtils.toString(resEntity);

            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            }
            return responseValue;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Dismissed before the null check, so the dialog closes on both the failure and
                // the success paths.
                progressDialog.dismiss();
                // No response: the shakha was not added, and the fields stay for another try.
                if (s == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_unknown_error), Toast.LENGTH_LONG).show();
                    return;
                }
                // On success only city and area are cleared; addedBy and other details keep their
                // text for the next entry.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.add_shakha_success), Toast.LENGTH_LONG).show();
                edtxtCity.getText().clear();
                edtxtArea.getText().clear();
            } catch (Exception e) {
            }
        }
    }
}
