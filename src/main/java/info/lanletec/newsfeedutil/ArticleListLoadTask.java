/*
 * Fetches articles for the given channels online and saves them through the activity's
 * NewsSyncManager on a background thread. It then starts a RefreshTask in parallel on the main
 * thread. The saved list is not passed on; RefreshTask receives this task instead.
 */
package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

import app.feed.FeedUtils;
import info.lanletec.dbutils.articl.vo.Articl;
import info.lanletec.dbutils.channl.vo.Channl;

import java.util.ArrayList;
import java.util.List;

final class ArticleListLoadTask extends AsyncTask<Void, Void, List<Articl>> {
    final List<Channl> channels;
    final NewsFeedBaseActivity activity;

    ArticleListLoadTask(ActivityArticlesForAChannel c, ArrayList<Channl> channelList) {
        super();
        activity = c;
        channels = channelList;
    }

    @Override protected final List<Articl> doInBackground(Void... usUnused) {
        final NewsSyncManager syncManager = activity.syncManager;
        // requestArticlesOnline runs first, and its result feeds saveNewArticles.
        return syncManager.saveNewArticles(
                syncManager.requestArticlesOnline(channels));
    }

    @Override protected final void onPostExecute(List<Articl> usUnused) {
        FeedUtils.executeParallel(new RefreshTask(ArticleListLoadTask.this), new Void[0]);
    }
}
