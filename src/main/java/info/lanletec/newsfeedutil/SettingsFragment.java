/*
 * Builds the settings screen from the preferences XML resource and wires each preference by its
 * key. List preferences get their entry as summary and a shared change listener, while other keys
 * get defaults, click listeners or launch intents. onCreate sets the host activity first, then
 * configureGroup walks the tree recursively and hands each leaf to configurePreference. The host
 * supplies shared state: its SharedPreferences, app settings, app info and helpers for toasts,
 * progress and consent. The ringtone picker is started with request code 100 and answered in
 * onActivityResult. Almost every step catches its exceptions, so a failing preference is left
 * unconfigured and no message is shown.
 */
package info.lanletec.newsfeedutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.feed.FeedUtils;
import app.feed2.ShowToastTask;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

public final class SettingsFragment extends PreferenceFragment {

    /**
     * Captured in configurePreference so that onActivityResult can refresh its summary after a
     * tone is picked. It stays null if no preference carries the notification sound key.
     */
    private Preference notificationSoundPref;
    /**
     * Consent preference captured during configuration, where its summary and listener are set, or
     * where it is disabled.
     */
    private Preference adsConsentPref;
    /**
     * Owning activity, cast in onCreate. Every listener and configure step reads it, so none of
     * them may run before onCreate.
     */
    private NewsFeedBaseActivity host;

    /**
     * Gives an empty summary when no status is stored or it equals UNKNOWN; otherwise a stored
     * NON_PERSONALIZED becomes "You selected non-personalized ads. Tap to change."
     */
    private String getConsentSummary() {
        String statusVal = host.appSettings.getConsentStatus();
        return (host.isNullOrBlank(statusVal) || statusVal.equals(ConsentStatus.UNKNOWN.toString())) ? "" :
                "You selected " + statusVal.replace("_", "-").toLowerCase()
                        + " ads. Tap to change.";
    }

    /**
     * Launches the system ringtone picker, limited to notification tones, with the tone saved
     * under the notification_sound key preselected, or none when nothing is saved. It returns true
     * so the click counts as handled.
     */
    Preference.OnPreferenceClickListener ringtoneClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                final Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Notification Sound");
                String currentTone = host.prefs.getString(getString(R.string.notification_sound), null);
                if (currentTone != null) {
                    // The saved string is parsed back into the Uri form the picker expects.
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(currentTone));
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                }
                // Request code 100 must match the check in onActivityResult, which stores the tone
                // the user picked.
                startActivityForResult(intent, 100);
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Shared by every ListPreference. It maps the new value to its display entry for the summary,
     * then acts on a change of theme or refresh interval. Returning true lets the framework
     * persist the new value after this returns.
     */
    Preference.OnPreferenceChangeListener valueChangeListener = new Preference.OnPreferenceChangeListener() {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            try {
                ListPreference listPref = (ListPreference) preference;
                CharSequence[] lp = listPref.getEntryValues();

                // Finds the index of newValue among the entry values. If none matches, idx stays 0
                // and the first entry is shown; with duplicate values, the last match wins.
                // Example: values {15, 30, 60} and newValue 30 give idx 1, so the second entry
                // becomes the summary.
                int idx = 0;
                for (int i = 0; i < lp.length; i++) {
                    if (lp[i].equals(newValue.toString())) {
                        idx = i;
                    }
                }
                CharSequence value = (listPref).getEntries()[idx];
                updateSummary(preference, value.toString());

                if (preference.getKey().equals(getString(R.string.theme))) {
                    // getValue still returns the old value while this listener runs, so picking
                    // the same option again does nothing.
                    if (!(listPref.getValue().equals(newValue.toString()))) {
                        // The theme is written to prefs by hand so that it is already stored when
                        // applyNightMode runs.
                        host.prefs.edit().putString(host.getString(R.string.theme), newValue.toString()).apply();
                        host.applyNightMode(newValue.toString());
                    }
                } else if (preference.getKey().equals(getString(R.string.refreshService))) {
                    if (!(listPref.getValue().equals(newValue.toString()))) {
                        // Schedules a FeedAlarmTask with the newly chosen interval, again
                        // only on a real change.
                        scheduleRefreshAlarm(host, newValue.toString());
                        Toast.makeText(host, getString(R.string.btnText23), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Shows the licence agreement dialog over the host activity; it is attached to the clearCache2
     * key.
     */
    Preference.OnPreferenceClickListener licenceClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                EulaDialog eulaDialog = new EulaDialog(host);
                eulaDialog.show();
            } catch (Exception e) {
            }
            return true;
        }
    };

    Preference.OnPreferenceClickListener consentClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                // Without a connection, only an error toast is shown and the consent form is never
                // requested.
                if (FeedUtils.isNetworkConnected(host)) {
                    host.showProgress();
                    // Give the progress indicator a moment before the consent form loads
                    Handler handler = new Handler();
                    // The Handler is tied to the thread running this listener, so loadConsentForm
                    // runs on that thread after 1000 ms while the progress indicator is showing.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            host.loadConsentForm();
                        }
                    }, 1000);
                } else {
                    host.showShortToast(getString(R.string.errMsg20));
                }
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Asks for confirmation first. ClearArticlesTask starts only on OK, and Cancel is handed to
     * DismissClickListener.
     */
    Preference.OnPreferenceClickListener clearStoriesClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            try {
                AlertDialog.Builder builder
                        = new AlertDialog.Builder(host);
                builder.setTitle(preference.getTitle());
                builder.setMessage("Are you sure you want to clear all downloaded news stories? ");

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        new ClearArticlesTask(host, true).execute(new Void[0]);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DismissClickListener());
                Dialog dialog = builder.create();
                dialog.show();
            } catch (Exception e) {
            }
            return true;
        }
    };

    /**
     * Passes a FeedAlarmTask for the chosen interval, together with the activity, to
     * FeedUtils.executeParallel. Any failure is dropped, so a change of preference never stops
     * with an error.
     */
    private void scheduleRefreshAlarm(NewsFeedBaseActivity activity, String interval) {
        try {
            FeedUtils.executeParallel(new FeedAlarmTask(interval), activity);
        } catch (Exception e) {
        }
    }

    /**
     * Sets up one non-list preference by its key. Keys are compared with string resources in order
     * and the first match wins. A key that matches none keeps its XML setup, and any exception
     * ends setup for that preference without a message.
     */
    private void configurePreference(Preference preference) {
        try {
            if (preference.getKey().equals(getString(R.string.disAds))) {
                // The ads, refresh and ringtone toggles all default to on.
                preference.setDefaultValue(true);
            } else if (preference.getKey().equals(getString(R.string.disRefresh))) {
                preference.setDefaultValue(true);
            } else if (preference.getKey().equals(getString(R.string.disRingtone))) {
                preference.setDefaultValue(true);
            } else if (preference.getKey().equals(getString(R.string.notification_sound))) {
                // The summary shows the saved tone's title, and keeps the XML summary when
                // appSettings returns null.
                CharSequence rtone = host.appSettings.getRingtoneTitle();
                notificationSoundPref = preference;
                notificationSoundPref.setSummary(rtone == null ? notificationSoundPref.getSummary() : rtone);
                notificationSoundPref.setOnPreferenceClickListener(ringtoneClickListener);
            } else if (preference.getKey().equals(getString(R.string.refreshChannels))) {
                // Tapping opens the screen for choosing which channels to refresh, through the
                // preference's intent.
                Intent refreshIntent = new Intent(host, ActivityChannelsForRefresh.class);
                preference.setIntent(refreshIntent);
            } else if (preference.getKey().equals(getString(R.string.refreshService))) {
                preference.setDefaultValue(getString(R.string.defValue1));
            } else if (preference.getKey().equals(getString(R.string.cleanArticles))) {
                preference.setOnPreferenceClickListener(clearStoriesClickListener);
            } else if (preference.getKey().equals(getString(R.string.refresh))) {
                preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // When offline, a tap only shows an error. When online, it starts a
                        // ChannelLoadTask built with the application context. Returning false
                        // leaves the framework's own click handling in place.
                        if (FeedUtils.isNetworkConnected(host) == false) {
                            Toast.makeText(host, getString(R.string.errMsg8), Toast.LENGTH_LONG).show();
                        } else {
                            ChannelLoadTask task = new ChannelLoadTask(host.getApplicationContext());
                            FeedUtils.executeParallel(task, host);
                            Toast.makeText(host, getString(R.string.btnText23), Toast.LENGTH_LONG).show();
                        }
                        return false;
                    }
                });
            } else if (preference.getKey().equals(getString(R.string.refresh_media_items))) {
                // Outside supported regions no listener is attached, so tapping does nothing here.
                final boolean inSupportedRegion = CountryChecker.isSupportedRegion(host);
                if (inSupportedRegion) {
                    preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Either Wi-Fi or mobile data counts as connected; with neither, only
                            // an error toast is shown.
                            boolean hasWiFi = FeedUtils.isWifiConnected(host);
                            boolean hasMobile = FeedUtils.isMobileConnected(host);
                            if (!hasWiFi && !hasMobile) {
                                Toast.makeText(host, getString(R.string.errMsg8), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(host, "Refreshing video channels... Please wait...", Toast.LENGTH_SHORT).show();
                                ShowToastTask task = new ShowToastTask(host);
                                FeedUtils.executeParallel(task, new Void[0]);
                            }
                            return false;
                        }
                    });
                }
            } else if (preference.getKey().equals(getString(R.string.version))) {
                // The summary shows versionName from the package info.
                preference.setSummary(host.appInfo.getPackageInfo2().versionName);
            } else if (preference.getKey().equals(getString(R.string.rateThisApp))) {
                // The share text is adapted by region: Ghana, Kenya and Zimbabwe get their demonym
                // through replaceRegion, and any other region keeps the resource text. The package
                // name is appended to the body.
                String shareSubject = host.getString(R.string.shareSubject1);
                String shareBody = host.getString(R.string.shareBody1);
                if (CountryChecker.isGhana(host)) {
                    shareSubject = replaceRegion(shareSubject, "Ghanaian");
                    shareBody = replaceRegion(shareBody, "Ghanaian");
                } else if (CountryChecker.isKenya(host)) {
                    shareSubject = replaceRegion(shareSubject, "Kenyan");
                    shareBody = replaceRegion(shareBody, "Kenyan");
                } else if (CountryChecker.isZimbabwe(host)) {
                    shareSubject = replaceRegion(shareSubject, "Zimbabwean");
                    shareBody = replaceRegion(shareBody, "Zimbabwean");
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody + host.appInfo.getPackageName());
                preference.setIntent(shareIntent);
            } else if (preference.getKey().equals(getString(R.string.reportBug))) {
                host.buildFeedbackIntent();
                preference.setIntent(host.buildFeedbackIntent());
            } else if (preference.getKey().equals(getString(R.string.dev))) {
                // Opens the app's store listing page, built from the package name.
                Intent appLinkIntent = new Intent();
                appLinkIntent.setAction(Intent.ACTION_VIEW);
                appLinkIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + host.appInfo.getPackageName()));
                preference.setIntent(appLinkIntent);
            } else if (preference.getKey().equals(getString(R.string.clearCache2))) {
                preference.setOnPreferenceClickListener(licenceClickListener);
            } else if (preference.getKey().equals(getString(R.string.tos))) {
                // The terms and privacy entries open fixed web pages through ACTION_VIEW.
                Intent termsIntent = new Intent();
                termsIntent.setAction(Intent.ACTION_VIEW);
                termsIntent.setData(Uri.parse("https://www.newsapp.example/about/terms"));
                preference.setIntent(termsIntent);
            } else if (preference.getKey().equals(getString(R.string.privacy))) {
                Intent privIntent = new Intent();
                privIntent.setAction(Intent.ACTION_VIEW);
                privIntent.setData(Uri.parse("https://www.newsapp.example/about/privacy"));
                preference.setIntent(privIntent);
            } else if (preference.getKey().equals(getString(R.string.consentSettings))) {
                adsConsentPref = preference;
                // Consent can be changed only when ConsentInformation reports the request as in
                // the EEA or of unknown location. Elsewhere the entry is disabled.
                boolean isEeaOrUnknown = ConsentInformation.getInstance(host).isRequestLocationInEeaOrUnknown();
                if (isEeaOrUnknown == true) {
                    adsConsentPref.setSummary(getConsentSummary());
                    adsConsentPref.setOnPreferenceClickListener(consentClickListener);
                } else {
                    adsConsentPref.setEnabled(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Walks a preference group depth first: nested groups recurse and leaves are set up.
     * ListPreferences get a summary and the shared change listener, and all other leaves go to
     * configurePreference. A failure in one leaf's setup is caught, so the loop goes on with the
     * next.
     */
    protected void configureGroup(PreferenceGroup pg) {
        for (int i = 0; i < pg.getPreferenceCount(); i++) {
            Preference p = pg.getPreference(i);
            if (p instanceof PreferenceGroup) {
                configureGroup((PreferenceGroup) p);
            } else {
                // The media refresh entry is removed outside supported regions. p is still passed
                // on to the setup below.
                if (p.getKey().equals(getString(R.string.refresh_media_items)) == true) {
                    boolean inSupportedRegion = CountryChecker.isSupportedRegion(host);
                    if (inSupportedRegion == false) {
                        pg.removePreference(p);
                        // The next preference has moved to index i.
                        i--;
                    }
                }

                try {
                    if (p instanceof ListPreference) {
                        ListPreference listPref = (ListPreference) p;
                        // A list with no stored value is set to its first entry, so getEntry below
                        // has text to show.
                        if (listPref.getValue() == null) {
                            listPref.setValueIndex(0);
                        }
                        CharSequence value = listPref.getEntry();
                        updateSummary(p, value.toString());
                        listPref.setOnPreferenceChangeListener(valueChangeListener);
                    } else {
                        configurePreference(p);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Refresh interval summaries get an explanation appended; other summaries show the entry text
     * alone. Example: the entry "Every hour" gives "Every hour - Tap to change content refresh
     * frequency, ...".
     */
    private void updateSummary(Preference preference, String newValue) {
        if (preference.getKey().equals(getString(R.string.refreshService)) == true) {
            preference.setSummary(newValue
                    + " - Tap to change content refresh frequency, refresh service will start immediately and approximately at your selected interval.");
        } else {
            preference.setSummary(newValue);
        }
    }

    /**
     * Replaces "Naija" first so that both spellings end up as replaceWith. Example: "Naija news,
     * Nigerian stories" with "Kenyan" becomes "Kenyan news, Kenyan stories".
     */
    private static String replaceRegion(String contentShareSubject, String replaceWith) {
        contentShareSubject = contentShareSubject.replace("Naija", "Nigerian");
        contentShareSubject = contentShareSubject.replace("Nigerian", replaceWith);
        return contentShareSubject;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // host must be set before the tree is configured, since listeners and configurePreference
        // read it; a host that is not a NewsFeedBaseActivity throws here.
        host = (NewsFeedBaseActivity) getActivity();
        // A failure while inflating or configuring leaves the screen partly set up, and no error
        // is shown.
        try {
            addPreferencesFromResource(R.xml.preferences);
            configureGroup(getPreferenceScreen());
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ringtone picker's code 100 is handled; other results are ignored.
        if (requestCode == 100) {
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // A null picked Uri, as when the silent choice is taken, is reported to the
                    // user and leaves the saved tone unchanged.
                    Uri pickedUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (pickedUri != null) {
                        // Saved as a string under the key the picker listener reads, so the next
                        // picker preselects it. The summary is then refreshed from appSettings; if
                        // notificationSoundPref was never captured, the catch swallows the
                        // failure.
                        host.prefs.edit().putString(getString(R.string.notification_sound), pickedUri.toString()).apply();
                        CharSequence rtone = host.appSettings.getRingtoneTitle();
                        notificationSoundPref.setSummary(rtone);
                    } else {
                        host.showToast(Toast.LENGTH_SHORT, "Could not set the selected tone. Please try again.");
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    host.showToast(Toast.LENGTH_SHORT, "You did not pick a notification tone.");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) {
        super.onPreferenceTreeClick(preferenceScreen, preference);
        if (preference instanceof PreferenceScreen) {
            try {
                final PreferenceScreen ps = (PreferenceScreen) preference;
                final Dialog dialog = ps.getDialog();
                Toolbar bar = null;
                // Nested screens open in a dialog; put a toolbar on top of its list
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    try {
                        ViewGroup root = ((LinearLayout) dialog.findViewById(android.R.id.list).getParent().getParent());
                        bar = (Toolbar) LayoutInflater.from(host).inflate(R.layout.preference_reverse_dialog_toolbar, root, false);
                        root.addView(bar, 0);
                    } catch (ClassCastException e) {
                        try {
                            ViewGroup root = ((LinearLayout) dialog.findViewById(android.R.id.list).getParent());
                            bar = (Toolbar) LayoutInflater.from(host).inflate(R.layout.preference_reverse_dialog_toolbar, root, false);
                            root.addView(bar, 0);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    ViewGroup root = ((LinearLayout) dialog.findViewById(android.R.id.list).getParent());
                    bar = (Toolbar) LayoutInflater.from(host).inflate(R.layout.preference_reverse_dialog_toolbar, root, false);
                    root.addView(bar, 0);
                }
                // If no toolbar could be inserted, bar is still null here, and the outer catch
                // ends the method without a title.
                bar.setTitle(ps.getTitle());
                bar.setNavigationOnClickListener(new DialogDismissClickListener(dialog));
            } catch (Exception e) {
            }
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
