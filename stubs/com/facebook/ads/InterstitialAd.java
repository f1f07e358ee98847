// Stand-in written for this project (not the vendor's code): a full-screen ad that is never loaded.
// loadAd answers the listener's onError because no ad service is available; show does nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports at once that no ad can be served. */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(AdView.NO_AD_SERVICE));
        }
    }

    /** Always false: no ad is ever loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    /** Does nothing, as there is no ad to show. */
    public void show() {
    }
}
