/*
 * Sets the app-wide AppCompat default night mode on or off to match the switch's checked state.
 */
package info.lanletec.newsfeedutil;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

final class ThemeToggleListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}
