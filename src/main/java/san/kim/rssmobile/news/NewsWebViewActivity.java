/*
 * Displays, inside a WebView, the web page whose address arrives in the "page_url" intent extra,
 * together with a banner ad, a progress bar and the shared options menu. The WebViewClient keeps
 * followed links inside the WebView and hides the progress bar once a page finishes loading. The
 * back key steps back through the WebView's history before it leaves the screen.
 */
package san.kim.rssmobile.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Objects;

import san.kim.rssmobile.R;
import san.kim.rssmobile.util.ActionUtil;

public class NewsWebViewActivity extends AppCompatActivity{

	private static final int RESULT_SETTINGS = 1;
	String userSelectedLocale="";
	private ProgressBar progressBar;
	private WebView webview;
    private ShareActionProvider mShareActionProvider;
    private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_web_view);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);


		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// The address comes from the intent that started this activity, under the "page_url" key.
		String theURLToVisit = getIntent().getStringExtra("page_url");
		getSupportActionBar().setTitle("News...");
		webview = findViewById(R.id.webpage);
		progressBar = findViewById(R.id.progressBar1);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(theURLToVisit);
		webview.setWebViewClient(new DisPlayWebPageActivityClient());
	}

	private class DisPlayWebPageActivityClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loading the link in this same view and returning true keeps navigation inside the
		 * WebView instead of handing the URL to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The bar is hidden after the first page finishes and is not shown again, because
			// onPageStarted does not make it visible.
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves one step back in the WebView's history. When there is no earlier page, the
		// default handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handles the same menu ids as NewsActivity, each through ActionUtil, and returns true for
		// each handled item.
		switch (item.getItemId()){
			case (R.id.more_apps):
				ActionUtil.moreApps(this);
				return true;
			case (R.id.join_rss):
				ActionUtil.joinRSS(this);
				return true;
			case (R.id.rate_app):
				ActionUtil.rateAPP(this);
				return true;
			case(R.id.facebook_like):
				ActionUtil.facebookLike(this);
				return true;
			case(R.id.twitter_account):
				ActionUtil.twitterProfile(this);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}

	}

    /**
     * The ad follows the activity lifecycle: it is paused before the superclass pause, resumed
     * after the superclass resume, and destroyed before the superclass destroy.
     */
    @Override
    public void onPause() {
		if (mAdView != null) {
			mAdView.pause();
		}
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
        super.onDestroy();
    }

}
