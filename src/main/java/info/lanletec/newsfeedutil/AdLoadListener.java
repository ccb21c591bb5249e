package info.lanletec.newsfeedutil;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Without a host (native ads) it only passes both ad callbacks through to AdListener. With a
 * host (banners) it shows the host's ad container only after an ad has loaded. Opening and
 * closing need no action.
 */
final class AdLoadListener extends AdListener {
    final NewsFeedBaseActivity host;

    AdLoadListener() {
        this.host = null;
    }

    AdLoadListener(NewsFeedBaseActivity host) {
        this.host = host;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        if (host != null) {
            host.adContainer.setVisibility(ViewGroup.VISIBLE);
        }
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdOpened() {
    }
}
