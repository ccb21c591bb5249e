/*
 * Turns on the activity's swipe-refresh indicator when run, so the change can be posted as a
 * Runnable.
 */
package info.lanletec.newsfeedutil;

final class StartRefreshingRunnable implements Runnable {
    final NewsFeedBaseActivity activity;

    StartRefreshingRunnable(NewsFeedBaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        activity.swipeRefresh.setRefreshing(true);
    }
}
