package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask<Void,Void,Void> {
    final ArticleListLoadTask owner;
    RefreshTask(ArticleListLoadTask co) {owner = co;}

    @Override
    protected final Void doInBackground(Void ...voids) {
        // Nothing is left to save here: ArticleListLoadTask stored the fetched articles already.
        return null;
    }

    @Override
    protected final void onPostExecute(Void r) {
        NewsFeedBaseActivity activity = owner.activity;
        // Runs on the UI thread after the articles were saved, so the reload sees them.
        activity.onSourceChanged(activity.getTitleKey());
    }
}
