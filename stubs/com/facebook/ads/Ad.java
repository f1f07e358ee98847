// Stand-in written for this project (not the vendor's code): the ad object handed to listeners.
// No ad service is bundled, so no ad is ever served.
package com.facebook.ads;

/**
 * Marks an ad (a banner or an interstitial); passed back to the listener callbacks.
 */
public interface Ad {
}
