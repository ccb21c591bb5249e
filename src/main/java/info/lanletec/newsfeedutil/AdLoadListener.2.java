package info.lanletec.newsfeedutil;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the host's ad container only after an ad has loaded. Opening and closing need no action.
 */
final class AdLoadListener extends AdListener {
    final BaseNewsActivity host;

    AdLoadListener(BaseNewsActivity host) {
        this.host = host;
    }

    @Override
    public final void onAdLoaded() {
        host.adContainer.setVisibility(ViewGroup.VISIBLE);
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdOpened() {
    }
}
