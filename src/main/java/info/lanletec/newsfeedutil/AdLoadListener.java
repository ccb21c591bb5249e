package info.lanletec.newsfeedutil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Only passes both ad callbacks through to AdListener, with no handling of its own.
 */
final class AdLoadListener extends AdListener {

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
