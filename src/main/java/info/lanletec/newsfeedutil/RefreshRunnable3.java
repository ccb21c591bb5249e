package info.lanletec.newsfeedutil;

/**
 * Wraps the host's stopRefreshing call as a Runnable.
 */
final class RefreshRunnable3 implements Runnable {
    final NewsFeedBaseActivity host;

    RefreshRunnable3(NewsFeedBaseActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.stopRefreshing();
    }
}
