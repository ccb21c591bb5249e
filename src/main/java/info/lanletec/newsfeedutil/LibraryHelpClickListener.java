/*
 * Handles a tap on the help link of the welcome or library card. It records the matching help as
 * seen, with the welcome flag taking precedence when both are set, and then has the host reload
 * the source named by its title key.
 */
package info.lanletec.newsfeedutil;

import android.view.View;

final class LibraryHelpClickListener implements View.OnClickListener {

    final boolean isWelcome;
    final NewsFeedBaseActivity host;
    final boolean isLibrary;

    LibraryHelpClickListener(boolean isWelcome, NewsFeedBaseActivity host,
                                    boolean isLibrary) {
        this.isWelcome = isWelcome;
        this.host = host;
        this.isLibrary = isLibrary;
    }

    @Override
    public void onClick(View v) {
        if (isWelcome) {
            host.markHelpSeen();
        } else if (isLibrary) {
            host.prefs.edit().putBoolean("PREF_HAS_SEEN_LIBRARY_CONTENT_HELP", true).apply();
        }
        host.onSourceChanged(host.getTitleKey());
    }
}
