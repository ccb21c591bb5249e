/*
 * Runs syncManager.syncAllGroups off the main thread, then reloads the activity's current section
 * on the main thread. The only constructor sets reload to true, so the reload always happens.
 */
package info.lanletec.newsfeedutil;

import android.os.AsyncTask;

final class SyncAllGroupsTask extends AsyncTask<Void, Void, Void> {
	final boolean reload;
	final NewsFeedBaseActivity owner;
	
	SyncAllGroupsTask(NewsFeedBaseActivity activity) {
		this.owner = activity;
		this.reload = true;
	}

	@Override
	protected final Void doInBackground(Void... params) {
		this.owner.syncManager.syncAllGroups();
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		if (this.reload) {
			NewsFeedBaseActivity activity = this.owner;
			activity.onSourceChanged(activity.getTitleKey());
		}
	}
}
