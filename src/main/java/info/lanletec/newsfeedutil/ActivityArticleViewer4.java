/*
 * Shows one article's web page inside a WebView. onCreate takes the article from the intent, sets
 * a toolbar subtitle naming the host, updates the bookmark icon when the menu already exists, and
 * then starts PageSetupTask. That task looks up the WebView and title view, and in onPostExecute
 * it configures the WebView and loads the URL. The back key returns pagePosition and the current
 * article to the caller, and onDestroy destroys the WebView.
 */
package info.lanletec.newsfeedutil;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import info.lanletec.dbutils.articl.vo.Articl;

public class ActivityArticleViewer4 extends NewsFeedBaseActivity {
	private WebView webView;
	private TextView titleView;
	String articleUrl;
	private boolean isRelatedArticle;

	@Override
	public final void onBackPressed() {
		setResultWithArticle(pagePosition, getCurrentArticle(), isRelatedArticle);

		super.onBackPressed();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, or Android throws.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_viewer_web);

		try {
			Bundle extras = getIntent().getExtras();

			if (extras != null) {
				Articl article = extras.getParcelable("info.lanletec.newsfeedutil.parcelable_key");

				if (article != null) {
					setCurrentArticle(article);

					isRelatedArticle = extras.getBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED");
					pagePosition = extras.getInt("info.lanletec.newsfeedutil.viewpager_current_item", -1);

					articleUrl = article.getArticl_publink();
					String website = !isNullOrBlank(articleUrl) ? "By " + Uri.parse(articleUrl).getHost() + " on " +
							getString(R.string.string_web_view) : null;
					setupToolbar(article.getArticl_headlne(), website, false, true);

					bindHeader(null);
					bindArticleHeader();

					try {
						// The options menu may not exist yet at this point; in that case the icon
						// and bookmark flag are left untouched here. A non-null bookmark value
						// selects the filled star.
						if (getOptionsMenu() != null) {
							MenuItem item = getOptionsMenu().findItem(R.id.bookmarkArticle);

							if (article.getArticl_bookmrk() != null) {
								item.setIcon(R.drawable.action_star);
								setBookmarkFlag(true);
							} else {
								item.setIcon(R.drawable.action_star_outline);
								setBookmarkFlag(false);
							}
						}
					} catch (Exception ignored) {}

					// Runs only after articleUrl is set above, because onPostExecute loads that
					// URL.
					new PageSetupTask().execute(new Void[0]);
				}
			}
		} catch (Exception e) {}
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the ActionBar if it is present.
		getMenuInflater().inflate(R.menu.menu_article, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final void onDestroy() {
		// Destroying the WebView frees its resources; the field stays null if the setup task never
		// ran.
		if (webView != null) webView.destroy();
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	protected final void onSaveInstanceState(Bundle outState) {
		// Writes only when articlePager is set, and nothing in this class sets it.
		if (articlePager != null) outState.putInt("info.lanletec.newsfeedutil.state_selected_item", articlePager.getCurrentItem());

		super.onSaveInstanceState(outState);
	}

	final class PageSetupTask extends AsyncTask<Void, Void, Void> {
		final ActivityArticleViewer4 viewer = ActivityArticleViewer4.this;
		ProgressBar progressBar;

		PageSetupTask() {
			super();
			// Looks up the progress bar on the thread that creates the task.
			progressBar = findViewById(R.id.progressbar);
		}

		@Override
		protected final Void doInBackground(Void... voids) {
			// Only assigns the two view fields; all configuration waits for onPostExecute on the
			// UI thread.
			webView = findViewById(R.id.web);
			titleView = findViewById(R.id.title);

			return null;
		}

		@Override
		@SuppressLint("SetJavaScriptEnabled")
		protected final void onPostExecute(Void result) {
			titleView.setOnClickListener(new OpenLinkClickListener(this));
			webView.getSettings().setJavaScriptEnabled(true);
			// A null user-agent string makes the WebView use its default one.
			webView.getSettings().setUserAgentString(null);
			webView.setWebChromeClient(new ProgressChromeClient(this));
			webView.setWebViewClient(new ArticleWebViewClient(this));
			webView.loadUrl(articleUrl);
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
		}
	}
}
