// Stand-in written for this project (not the vendor's code): a banner view that never shows an ad.
// It takes no space, and loadAd answers the listener's onError because no ad service is available.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    static final String NO_AD_SERVICE = "No ad service is available";

    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports at once that no ad can be served. */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(NO_AD_SERVICE));
        }
    }
}
