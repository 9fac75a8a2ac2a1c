// Stand-in for the Google Mobile Ads AdListener: the callbacks callers override; since no ad
// ever loads, nothing calls them.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
