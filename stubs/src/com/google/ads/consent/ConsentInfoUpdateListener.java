// Stands in for the ads consent SDK's ConsentInfoUpdateListener (com.google.ads.consent).
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
