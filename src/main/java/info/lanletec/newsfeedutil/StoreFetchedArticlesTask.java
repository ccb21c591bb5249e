/*
 * Second stage of FeedRefreshTask. doInBackground saves the fetched articles through the owner's
 * sync manager. When that save returns articles, it trims old articles for the owner's channels.
 * When it returns none and nothing is stored either, it falls back to a full group sync when
 * online, or to refreshFeed on the main thread when offline. onPostExecute acts only on a
 * non-empty result: it reloads the section if the owner asked for it, then on the search or second
 * tab schedules a badge update with the result.
 */
package info.lanletec.newsfeedutil;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.TextView;

import app.feed.FeedUtils;
import info.lanletec.dbutils.articl.vo.Articl;

import java.util.List;

final class StoreFetchedArticlesTask extends AsyncTask<Void, Void, List<Articl>> {
	final FeedRefreshTask owner;
	final List<Articl> fetchedArticles;
	
	StoreFetchedArticlesTask(FeedRefreshTask owner, List<Articl> fetchedArticles) {
		this.owner = owner;
		this.fetchedArticles = fetchedArticles;
	}
	
	@Override
	protected final List<Articl> doInBackground(Void... params) {
		// The returned list decides everything below; an empty or null result skips trimming and
		// reaches the fallback.
		List<Articl> articles = this.owner.activity
			.syncManager.saveNewArticles(this.fetchedArticles);
		
		if (!NewsFeedBaseActivity.isListEmpty(articles)) {
			FeedRefreshTask owner = this.owner;
			owner.activity.syncManager
				.trimOldArticles(owner.channels);
		} else {
			// The fallback runs only when this check also finds no stored articles, so an offline
			// device with cached articles does nothing more.
			List<Articl> storedArticles = this.owner.activity.loadArticles(0);
			
			if (NewsFeedBaseActivity.isListEmpty(storedArticles)) {
				NewsFeedBaseActivity activity = this.owner.activity;
				
				if (FeedUtils.isNetworkConnected(activity)) {
					// SyncAllGroupsTask reloads the current section when it finishes.
					FeedUtils.executeParallel(new SyncAllGroupsTask(activity));
				} else {
					// refreshFeed touches views, so it runs on the main thread.
					activity.runOnUiThread(activity::refreshFeed);
				}
			}
		}
		
		return articles;
	}

	@Override
	protected final void onPostExecute(List<Articl> list) {
		NewsFeedBaseActivity activity;
		
		if (!NewsFeedBaseActivity.isListEmpty(list)) {
			// The section is rebuilt once more now that the fetched articles are stored.
			if (this.owner.reloadUi) this.owner.activity.onSourceChanged(this.owner.activity.getTitleKey());
			try {
				String key = this.owner.activity.getTitleKey();
				activity = this.owner.activity;
				
				// The badge is updated only when the current title key is the search tab or the
				// second tab; any other tab returns here.
				if (!activity.isSearchTab(key)) {
					key = this.owner.activity.getTitleKey();
					activity = this.owner.activity;
					
					if (!activity.isSecondTab(key)) {
						return;
					}
				}
				
				activity = this.owner.activity;
				TextView textView = activity.getTextViewRef();
				
				// A null view means no badge was registered, and nothing is posted. BadgeUpdater
				// then registers the view again after it runs.
				if (textView != null) {
					new Handler().postDelayed(new BadgeUpdater(textView, this.owner.activity, list), 1000L);
				}
			} catch (Resources.NotFoundException e) {
			}
		}
	}
}
