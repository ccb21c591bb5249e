/*
 * Hosts a SettingsFragment in the content frame with an empty arguments bundle. When the base
 * activity reports a source change, the fragment reconfigures its preference screen. The fragment
 * is kept in a field so onSourceChanged can reach it, and the field is null until onCreate assigns
 * it.
 */
package info.lanletec.newsfeedutil;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

public class ActivityUserSettings extends NewsFeedBaseActivity {
    private SettingsFragment settingsFragment;

    @Override
    protected final void onSourceChanged(String savedSource) {
        // reconfigure the preference screen
        if (settingsFragment != null) {
            // The null check above skips this step when no fragment has been created yet, for
            // example if a source change is reported before onCreate.
            settingsFragment.configureGroup(settingsFragment.getPreferenceScreen());
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigated_fragment);

        String screenHeader = getString(info.lanletec.newsfeedutil.R.string.settings);
        setTitleOnly(screenHeader, false);

        settingsFragment = new SettingsFragment();

        Bundle frgBundle = new Bundle();
        settingsFragment.setArguments(frgBundle);

        // Add this fragment to the content frame of the View
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction =
                fragmentManager.beginTransaction()
                        .replace(R.id.content_frame, settingsFragment);
        fragmentTransaction.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
