// Stands in for the ads consent SDK's ConsentForm (com.google.ads.consent). Instead of the SDK's
// web form it shows a plain dialog listing the options the app enabled; the choice is kept by
// ConsentInformation and reported through the listener when the dialog closes.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {
    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> options;

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        options = builder.options;
    }

    public void load() {
        // This always reports loaded on the next main-loop turn and never calls
        // onConsentFormError, unlike the SDK, which fetches the form and can fail.
        new Handler(Looper.getMainLooper()).post(listener::onConsentFormLoaded);
    }

    public void show() {
        ConsentInformation information = ConsentInformation.getInstance(context);
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
        }
        new AlertDialog.Builder(context)
                .setTitle("Ads consent")
                .setItems(labels, (dialog, which) -> information.setConsentStatus(options.get(which)))
                .setOnDismissListener(dialog -> listener.onConsentFormClosed(information.getConsentStatus(), false))
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {
        private final Context context;
        private ConsentFormListener listener = new ConsentFormListener() { };
        private final List<ConsentStatus> options = new ArrayList<>();

        /**
         * privacyPolicyUrl is ignored in this stub; the SDK's form shows that link.
         */
        public Builder(Context context, URL privacyPolicyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
