package info.lanletec.newsfeedutil;

import android.widget.CompoundButton;

final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {

    final NewsFeedBaseActivity host;

    PrefToggleListener(NewsFeedBaseActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Stores the switch state under the reader-mode (data saver) key. apply writes in the
        // background.
        host.prefs.edit()
            .putBoolean(host.getString(R.string.switcher_web_view),
                isChecked).apply();
    }
}
