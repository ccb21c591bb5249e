// Stands in for the ads consent SDK's ConsentStatus (com.google.ads.consent).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
