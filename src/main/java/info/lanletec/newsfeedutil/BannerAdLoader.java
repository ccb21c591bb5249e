/*
 * Builds an AdMob request and loads it into the held AdView. Any exception while building or
 * loading is swallowed, so a failure just leaves the banner empty.
 */
package info.lanletec.newsfeedutil;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

final class BannerAdLoader {
	private AdView adView;
	
	BannerAdLoader(AdView adView) {
		this.adView = adView;
	}
	
	final void loadAd(int adProvider, String npa) {
		try {
			Bundle extras = new Bundle();
			extras.putString("npa", npa);
			
			AdRequest.Builder builder = new AdRequest.Builder();
			
			// Only an npa of "1" attaches the extras bundle to the AdMob adapter; a null npa
			// throws here and is caught.
			if(npa.equals("1"))
			builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			
			AdRequest adRequest = builder.build();
			
			// Provider 0 is the only value that loads; any other value builds the request and
			// stops.
			if (adProvider == 0) {
				adView.loadAd(adRequest);
			}
		} catch (Exception e) {
		} 
	}

	BannerAdLoader() {
	}
}
