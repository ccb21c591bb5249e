/*
 * Saves the consent SDK's reported status under the CONSENT_STATUS preference; if the update
 * fails, the status held in the activity's app settings is saved instead.
 */
package info.lanletec.newsfeedutil;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

final class ConsentListener implements ConsentInfoUpdateListener {

    final NewsFeedBaseActivity activity;

    ConsentListener(NewsFeedBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        final String consentStatusString = consentStatus.toString();
        activity.prefs.edit().putString("CONSENT_STATUS", consentStatusString).apply();
        // Only a successful update goes on to build the consent form; the failure path saves a
        // status but builds no form.
        activity.buildConsentForm();
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {
        final String consentStatus = activity.appSettings.getConsentStatus();
        activity.prefs.edit().putString("CONSENT_STATUS", consentStatus).apply();
    }

}
