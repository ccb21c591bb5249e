package info.lanletec.newsfeedutil;

/**
 * Wraps the host's stopRefreshing call as a Runnable.
 */
final class RefreshRunnable3 implements Runnable {
    final BaseNewsActivity host;

    RefreshRunnable3(BaseNewsActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.stopRefreshing();
    }
}
