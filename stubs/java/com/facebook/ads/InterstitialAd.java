// Stand-in for Facebook's Audience Network SDK (its served build fails the JVM's verifier): an
// interstitial that never loads, so isAdLoaded() stays false.
package com.facebook.ads;

import android.content.Context;

public final class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Drops the listener, which the SDK keeps for its callbacks.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
