/*
 * First stage of a refresh. doInBackground fetches articles through the activity's sync manager.
 * onPostExecute starts StoreFetchedArticlesTask on the parallel executor, then reloads the current
 * section or reopens the home screen, and finally schedules StopRefreshingRunnable. The store task
 * reads this task's activity, channels and reloadUi fields as its owner.
 */
package info.lanletec.newsfeedutil;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import app.feed.FeedUtils;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches articles for the query, category and channels, then hands them to StoreFetchedArticlesTask to be
 * stored.
 */
final class FeedRefreshTask extends AsyncTask<Void, Void, List<Articl>> {
	final List<Channl> channels;
	final String category;
	final NewsFeedBaseActivity activity;
	final boolean forceRefresh;
	final boolean openHome;
	final boolean reloadUi;
	final String query;
	
	FeedRefreshTask(NewsFeedBaseActivity activity,
		boolean reloadUi, boolean forceRefresh, 
			String query, ArrayList<Channl> channels, 
				String category, boolean openHome) {
		this.activity = activity;
		this.reloadUi = reloadUi;
		this.forceRefresh = forceRefresh;
		this.query = query;
		this.channels = channels;
		this.category = category;
		this.openHome = openHome;
	}

	@Override
	protected final List<Articl> doInBackground(Void... params) {
		NewsSyncManager syncManager = this.activity.syncManager;
		boolean forceRefresh = this.forceRefresh;
		String query = this.query;
		List<Channl> channels = this.channels;
		// The third argument is passed as null, and the category comes straight from the field.
		return syncManager
			.fetchArticles(query,
				category, 
					null, channels, forceRefresh);
	}

	@Override
	protected final void onPostExecute(List<Articl> list) {
		// Storing runs on its own and is not awaited, so the reload below sees only what is stored
		// at this moment. The store task reloads again after it saves new articles.
		FeedUtils.executeParallel(new StoreFetchedArticlesTask(this, list));

		// reloadUi wins: when both flags are true, only the section reload runs and home is not
		// opened.
		if (this.reloadUi) {
			NewsFeedBaseActivity activity = this.activity;
			activity.onSourceChanged(activity.getTitleKey());
		} else if (this.openHome) {
			NewsFeedBaseActivity activity = this.activity;
			
			Intent intent = new Intent(activity, ActivityMainn.class);
			
			activity.startActivity(intent);
			
			activity.finish();
		}

		// Posted whichever branch ran and even for an empty list, so the refresh indicator stops
		// 1.5 seconds after this callback.
		new Handler().postDelayed(new StopRefreshingRunnable(this.activity), 1500L);
	}
}
