package info.lanletec.newsfeedutil;

/**
 * Turns the refresh indicator on. It touches a view, so it must run on the UI thread.
 */
final class RefreshRunnable2 implements Runnable {
    final BaseNewsActivity activity;

    RefreshRunnable2(BaseNewsActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void run() {
        activity.refreshLayout.setRefreshing(true);
    }
}
