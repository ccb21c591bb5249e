/*
 * Refreshes articles off the main thread through NewsSyncManager, then updates the calling
 * activity. AsyncTask runs onPreExecute, doInBackground and onPostExecute in that order, and the
 * activity passed to execute travels from doInBackground to onPostExecute as the result. The
 * progress dialog built in the constructor is shown and dismissed only when openMain is set; in
 * that case the task ends by opening ActivityMainn and finishing the caller.
 */
package info.lanletec.newsfeedutil;

import static app.feed.StringUtils.isEmptyList;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import info.lanletec.dbutils.channl.vo.Channl;

import java.util.List;

public final class ChannelLoadTask extends AsyncTask {

    private ProgressDialog progressDialog = null;
    private boolean openMain = false;
    private List<Channl> channels = null;
    private boolean showAllChannels = false;

    ChannelLoadTask(Context context) {
        String loadingChannelsStr = context.getString(R.string.loading_more_channels);

        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setMessage(loadingChannelsStr);
        this.progressDialog.setCancelable(false);
    }

    @Override
    protected final Object doInBackground(Object[] args) {

        // args must really be a NewsFeedBaseActivity[]. An Object[] holding an activity throws
        // ClassCastException here.
        NewsFeedBaseActivity viewer = ((NewsFeedBaseActivity[]) args)[0];

        try {
            Context context = viewer.getApplicationContext();

            // With a channel list, only those channels are fetched; otherwise NewsSyncManager
            // fetches from the active channels.
            if (!isEmptyList(channels)) {
                new NewsSyncManager(context)
                        .fetchAndStoreArticles(channels, showAllChannels, true);
            }
            else {
                new NewsSyncManager(context)
                        .fetchFromActiveChannels(showAllChannels);
            }
        } catch (Exception ignored) {
        }

        // Any sync exception is swallowed above, so onPostExecute still receives the viewer after
        // a failed sync.
        return viewer;
    }

    @Override
    protected final void onPostExecute(Object o) {

        NewsFeedBaseActivity viewer = (NewsFeedBaseActivity) o;

        if (openMain) {
            viewer.startActivity(new Intent(viewer, ActivityMainn.class));
            viewer.finish();
            this.progressDialog.dismiss();
        }

        else if (!isEmptyList(channels)) {
            viewer.onSourceChanged(viewer.getTitleKey());
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (openMain) this.progressDialog.show();
    }
}
