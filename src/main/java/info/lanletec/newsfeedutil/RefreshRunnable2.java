package info.lanletec.newsfeedutil;

/**
 * Turns the refresh indicator on. It touches a view, so it must run on the UI thread.
 */
final class RefreshRunnable2 implements Runnable {
    final NewsFeedBaseActivity activity;

    RefreshRunnable2(NewsFeedBaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        activity.swipeRefresh.setRefreshing(true);
    }
}
