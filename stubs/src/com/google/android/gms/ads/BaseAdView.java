// Stands in for AdMob's BaseAdView (com.google.android.gms.ads): an empty view; a load reports
// "no fill" to its listener, so the app keeps its no-ad layout.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseAdView extends FrameLayout {
    private AdListener adListener;

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            LoadAdError.postNoFill(adListener::onAdFailedToLoad);
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
