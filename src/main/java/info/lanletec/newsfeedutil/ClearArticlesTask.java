/*
 * Runs as an AsyncTask: the background step loads all articles, deletes each unbookmarked one
 * through the activity's syncManager, then clears Glide's disk cache, while the optional toasts
 * before and after run on the UI thread.
 */
package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import info.lanletec.dbutils.articl.vo.Articl;

import java.util.ArrayList;

/**
 * Deletes every article that is not bookmarked, with its text. Toasts mark start and end only when showProgress is
 * set.
 */
final class ClearArticlesTask extends AsyncTask<Void, Void, Void> {

    final NewsFeedBaseActivity activity;
    final boolean showProgress;
    /**
     * Set in the background step and read in onPostExecute. Any exception sets it, stopping
     * deletion at the failing article and skipping the cache clear.
     */
    private boolean failed;

    ClearArticlesTask(NewsFeedBaseActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        // this is the function to be executed on a separate background thread...

        try {
            ArrayList<Articl> articlesToSave = this.activity.articleDao.getAll();

            // When isListEmpty reports no articles, deletion is skipped but the image cache is
            // still cleared.
            if (!NewsFeedBaseActivity.isListEmpty(articlesToSave)) {
                for (Articl article : articlesToSave) {
                    if (this.activity.isArticleBookmarked(article)) {
                        continue;
                    }
                    this.activity.syncManager.deleteArticleWithArtexts(article);
                }
            }

            // Glide requires clearDiskCache to run off the main thread, which doInBackground
            // provides.
            Glide.get(this.activity).clearDiskCache();

        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (showProgress) {
            this.activity.showShortToast(failed ? "Failed. Please try again." : "Done!");
        }
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            this.activity.showShortToast("Working on it...");
        }
    }

}
