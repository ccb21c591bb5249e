package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

final class RefreshTask extends AsyncTask<Void,Void,Void> {
    final ArticleListLoadTask owner;
    RefreshTask(ArticleListLoadTask co) {owner = co;}

    @Override
    protected final Void doInBackground(Void ...voids) {
        ArticleListLoadTask l = owner;
        // Runs off the main thread because it writes to the repository.
        l.activity.articleRepo.saveArticles(l.articles);
        return null;
    }

    @Override
    protected final void onPostExecute(Void r) {
        BaseNewsActivity activity = owner.activity;
        // Runs on the UI thread after the save completes, so the reload sees the saved articles.
        activity.onSourceChanged(activity.getTitleKey());
    }
}
