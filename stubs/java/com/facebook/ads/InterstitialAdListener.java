// Stand-in for Facebook's Audience Network SDK (its served build fails the JVM's verifier): the
// interstitial callbacks the app implements; no ad loads, so none is called.
package com.facebook.ads;

/**
 * Declares the callbacks itself; the SDK's interface extends AdListener.
 */
public interface InterstitialAdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
