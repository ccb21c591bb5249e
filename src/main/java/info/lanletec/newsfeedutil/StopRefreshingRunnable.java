/*
 * Calls host.stopRefreshing() when run, so that call can be posted or scheduled as a Runnable.
 */
package info.lanletec.newsfeedutil;

final class StopRefreshingRunnable implements Runnable {
    final NewsFeedBaseActivity host;

    StopRefreshingRunnable(NewsFeedBaseActivity host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.stopRefreshing();
    }
}
