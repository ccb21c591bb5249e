package info.lanletec.newsfeedutil;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import app.feed.FeedUtils;
import app.news.db.NewsContract;
import info.lanletec.dbutils.articl.vo.Articl;
import util.DateFormats;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// Displays articles.
public class ArticlesFragment extends Fragment {
	// *** INSTANCE PROPERTIES ***
	private List<Articl> articles;
	/**
	 * Articles plus header cells and ads; fed back into addAdsAndHeaders on every load.
	 */
	private List<Articl> loadedArticles;
	private NewsFeedAdapter articleAdapter;
	private NewsFeedAdapter displayedAdapter;
	private NewsFeedBaseActivity activity;
	private ViewGroup rootView;
	/**
	 * Set after a load completes so setUserVisibleHint does not load again.
	 */
	private boolean loaded;
	/**
	 * Kept so onPause and onDestroy can cancel a running load.
	 */
	private LoadArticlesTask loadTask;

	// *** STATIC METHODS ***
	// Sets the articles adapter backing the currently displayed article feed.
	static void setDisplayedAdapter(final ArticlesFragment fragment, final NewsFeedAdapter adapter) {
		fragment.displayedAdapter = adapter;
	}

	// *** INSTANCE METHODS ***
	// Loads articles.
	private void loadArticles() {
		try {
			// Bundle.getInt returns 0 for a missing key; a missing bundle throws and no task
			// starts.
			final int objectPos = getArguments().getInt("object_pos");
			final int categoryId = getArguments().getInt("catgry_id");
			final String categoryHeadline = getArguments().getString("catgry_headlne");
			FeedUtils.executeParallel(this.loadTask = new LoadArticlesTask(categoryId, categoryHeadline, objectPos), new String[0]);
		} catch (final Exception articlesNullOrInvalid) {
			try {
				this.activity.noOp();
			} catch (final Exception ignored) {
				this.activity.noOp();
			}
		}
	}

	// Asynchronously loads articles.
	protected final class LoadArticlesTask extends AsyncTask {
		// *** INSTANCE PROPERTIES
		private int categoryId;
		private String categoryHeadline;
		private int objectPos;
		private boolean showLatest;
		private LinearLayout progressView;
		private boolean firstTimeRefresh;

		LoadArticlesTask(final int categoryId, final String categoryHeadline, final int objectPos) {
			this.categoryId = categoryId;
			this.categoryHeadline = categoryHeadline;
			this.objectPos = objectPos;
			// Display the latest 50 articles if the category ID is 99.
			this.showLatest = categoryId == 99 ? true : false;
			// Figure out if the app is being refreshed for the first
			// time.
			this.firstTimeRefresh = activity.prefs.getBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", true);
		}

		protected final Object doInBackground(final Object... params) {
			try {
				// Cancellation is checked before the query starts and before the list is filled.
				if (isCancelled()) {
					return null;
				}

				// Queries the Articles database table for articles to display.
				if (this.showLatest) {
					ArrayList latestArticles = null;

					try {
						// LIKE '%' matches every row with a non-null first column, so the string
						// can carry ORDER BY and LIMIT after the WHERE clause: newest 50 by
						// publish date.
						final String selection = NewsContract.ARTICLE_ID[0] + " LIKE '%' ORDER BY articl_pubdate DESC LIMIT 50";
						final ArrayList queryResults = activity.articleDao.query(selection);

						// An empty result is kept as null.
						if (!NewsFeedBaseActivity.isListEmpty(queryResults)) {
							latestArticles = queryResults;
						}
					} catch (final Exception ignored) {
					}

					articles = latestArticles;
				} else {
					final ArrayList queryResults = activity.getChannelsByCategory(0, String.valueOf(this.categoryId));
					articles = activity.getSampleArticles(queryResults);
				}

				// Add header cells and native ads, unless onPause cancelled this load meanwhile.
				if (isCancelled()) {
					return null;
				}
				activity.addAdsAndHeaders(articles, ArticlesFragment.this.loadedArticles, this.objectPos, true);
			} catch (final Exception ignored) {
				activity.noOp();
			}

			// After an exception this is the previous loaded list, unchanged.
			return ArticlesFragment.this.loadedArticles;
		}

		@Override
		protected final void onPreExecute() {
			// Show progress indicator.
			this.progressView = (LinearLayout) ArticlesFragment.this.rootView.findViewById(R.id.estn_progress);
			this.progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected final void onPostExecute(final Object result) {
			try {
				final List articles = (List) result;

				// Return if the task is canceled or there are no
				// articles.
				if (isCancelled() || articles == null) {
					// loaded stays false here, so the next visibility change loads again.
					return;
				}

				ArticlesFragment.this.articleAdapter = new NewsFeedAdapter(ArticlesFragment.this.activity, articles);
				ArticlesFragment.this.articleAdapter.setShowImages(!activity.shouldHideImages() ? true : false);
				ArticlesFragment.this.articleAdapter.setNativeAds(ArticlesFragment.this.activity.nativeAds);
				ArticlesFragment.this.activity.setupRecyclerView(rootView, ArticlesFragment.this.articleAdapter, 1, false, false, true, true);
				ArticlesFragment.this.activity.attachArticleClick(ArticlesFragment.this.articleAdapter, articles, this.categoryHeadline, false);
				// onActivityResult inserts its placeholder into this adapter.
				ArticlesFragment.setDisplayedAdapter(ArticlesFragment.this, ArticlesFragment.this.articleAdapter);
				ArticlesFragment.this.activity.stopRefreshing();

				// If not refreshing for the first time, and the last
				// refresh time is missing or more than 30 minutes
				// old, refresh stories when an Internet connection
				// is present.
				final String lastRefresh = ArticlesFragment.this.activity.appSettings.getStoredValue("PREF_APP_SYNC_LAST_DATE_ARTICLE" + categoryId);
				final boolean neverRefreshed = activity.isNullOrBlank(lastRefresh);
				boolean refresh = false;

				// break loop skips the refresh but still falls through to setting loaded.
				loop: {
					// On the first refresh nothing is triggered here; the flag is cleared below.
					if (!this.firstTimeRefresh) {
						if (!neverRefreshed) {
							Date date = null;

							try {
								// An unparseable date leaves date null, so previous.getTime()
								// throws and refresh ends false.
								date = DateFormats.DATE_TIME.parse(lastRefresh);
							} catch (final ParseException ignored) {
							}

							try {
								final Date previous = date;
								final long different = Calendar.getInstance().getTime().getTime() - previous.getTime();
								final int secondsInMilli = 1000;
								final int minutesInMilli = 60000;
								final int hoursInMilli = 3600000;
								final int daysInMilli = 86400000;

								@SuppressWarnings("unused")
								final long elapsedDays = different / daysInMilli;
								@SuppressWarnings("unused")
								final long elapsedHours = different / hoursInMilli % 24;
								// The whole elapsed time in minutes is compared: 45 minutes and
								// 2 hours 10 minutes both refresh.
								final long elapsedMinutes = different / minutesInMilli;
								@SuppressWarnings("unused")
								final long elapsedSeconds = different / secondsInMilli % 60;

								if (elapsedMinutes > 30) {
									refresh = true;
								} else {
									refresh = false;
								}
							} catch (final Exception ignored) {
								refresh = false;
							}

							if (!refresh) {
								break loop;
							}
						}

						// Refresh stories if an Internet connection is present.
						if (FeedUtils.isNetworkConnected(ArticlesFragment.this.activity)) {
							if (ArticlesFragment.this.activity.swipeRefresh != null && !ArticlesFragment.this.activity.swipeRefresh.isRefreshing()) {
								ArticlesFragment.this.activity.swipeRefresh.post(new StartRefreshingRunnable(ArticlesFragment.this.activity));
							}

							// neverRefreshed is passed on so refreshData knows no sync time was
							// stored.
							ArticlesFragment.this.activity.refreshData(this.objectPos, neverRefreshed);
						} else {
							ArticlesFragment.this.activity.showShortToast(ArticlesFragment.this.getString(R.string.text_no_internet_connection));
						}
					}
				}

				ArticlesFragment.this.loaded = true;

				// apply() saves asynchronously; the flag is cleared only after a load reaches this
				// point.
				if (this.firstTimeRefresh) {
					// Update the 'is first time refresh' setting.
					ArticlesFragment.this.activity.prefsEditor.putBoolean("info.lanletec.newsfeedutil.pref_is_first_time_refresh", false).apply();
				}
			} catch (final Exception ignored) {
				try {
					ArticlesFragment.this.activity.noOp();
				} catch (final Exception ignoredAgain) {
					ArticlesFragment.this.activity.noOp();
				}
			}

			// Hide progress indicator.
			if (this.progressView != null) {
				this.progressView.setVisibility(View.GONE);
			}

			return;
		}
	}

	// *** OVERRIDDEN METHODS ***
	@Override
	public void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Loads when a page becomes visible after it was created; onActivityCreated covers a page
		// that is visible from the start. A load that is still running is not started again.
		if (isVisibleToUser && isResumed() && !this.loaded && (this.loadTask == null
				|| this.loadTask.isCancelled() || this.loadTask.getStatus() == AsyncTask.Status.FINISHED)) {
			loadArticles();
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		// Together with setUserVisibleHint, this covers both orders of becoming visible and being
		// created.
		if (getUserVisibleHint()) {
			loadArticles();
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Must be set before loadArticles, whose task constructor reads activity.prefs.
		this.activity = (NewsFeedBaseActivity) getActivity();

		try {
			final LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.rootView = (ViewGroup) layoutInflater.inflate(R.layout.browse_view, container, false);
			this.activity.setSourceKey("info.lanletec.newsfeedutil.articles_for_a_category");
			this.activity.applyListPadding(rootView.findViewById(R.id.newsfeed), false);

			// Instantiate an array to hold articles.
			this.loadedArticles = new ArrayList();
			this.activity.bindHeader(this.rootView);
		} catch (final Exception ignored) {
			try {
				this.activity.noOp();
			} catch (final Exception ignoredAgain) {
				this.activity.noOp();
			}
		}

		return this.rootView;
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 300:
			try {
				// The placeholder is inserted only in portrait.
				if (!NewsFeedBaseActivity.isLandscape(this.activity)) {
					final Bundle bundle = intent.getExtras();

					if (bundle != null) {
						final Articl article = (Articl) bundle.getParcelable("info.lanletec.newsfeedutil.parcelable_key");
						final boolean isRelatedArticlePosn = bundle.getBoolean("info.lanletec.newsfeedutil.IS_ARTICLE_FOR_RELATED");

						if (article != null) {
							if (!isRelatedArticlePosn) {
								// Insert a placeholder for the opened article.
								final NewsFeedAdapter adapter = this.displayedAdapter;
								final Articl preloadingArticle = new Articl();
								// Placeholder ID marking the preloading article.
								preloadingArticle.set_id(-980);
								preloadingArticle.setArticl_headlne(article.getArticl_headlne());
								preloadingArticle.setArticl_publink(article.getArticl_publink());
								// Find the placeholder's index position.
								int insertionIndex = -1;

								// Looks for an earlier placeholder by its shared ID, so at most
								// one is kept in the list.
								for (int i = 0; i < adapter.getArticles().size(); i++) {
									final Articl targetArticle = adapter.getArticles().get(i);
									if (preloadingArticle.get_id() == targetArticle.get_id()) {
										insertionIndex = i;
										break;
									}
								}

								final int selectedIndex = this.activity.getClickedPosition();

								// Return if the article is already
								// in view.
								if (insertionIndex - 1 == selectedIndex) {
									return;
								}

								// Remove the article from the list if it
								// has already been inserted.
								final boolean exists = insertionIndex >= 0 ? true : false;

								if (exists) {
									adapter.getArticles().remove(insertionIndex);
									adapter.notifyItemRemoved(insertionIndex);
								}

								// Set the insertion index position.
								int newArticleIndexPosn = selectedIndex + (exists ? 0 : 1);
								// With selected index 4: no placeholder gives 5; a placeholder at
								// 7 is removed, then 5; a placeholder at 2 is removed, the rows
								// shift, then 4.
								newArticleIndexPosn = selectedIndex < insertionIndex ? selectedIndex + 1 : newArticleIndexPosn;
								adapter.getArticles().add(newArticleIndexPosn, preloadingArticle);
								adapter.notifyItemInserted(newArticleIndexPosn);

								// Scroll the RecyclerView to the
								// article's current position.
								if (this.activity != null && this.activity.recyclerView != null) {
									final GridLayoutManager layoutManager = (GridLayoutManager) this.activity.recyclerView.getLayoutManager();

									if (layoutManager != null) {
										// Scrolls the selected article to 50 px from the top.
										layoutManager.scrollToPositionWithOffset(selectedIndex, 50);
									}
								}
							}
						}
					}
				}
			} catch (final Exception ignored) {
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A load that onPause cancelled starts again.
		if (this.loadTask != null && this.loadTask.isCancelled() && !this.loaded) {
			loadArticles();
		}
	}

	@Override
	public void onPause() {
		if (this.loadTask != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so loaded stays
			// false and onResume loads the page again.
			this.loadTask.cancel(true);
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (this.loadTask != null) {
			this.loadTask.cancel(true);
		}

		super.onDestroy();
	}
}
