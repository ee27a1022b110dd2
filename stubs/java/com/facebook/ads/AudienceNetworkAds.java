// Stand-in for Facebook's Audience Network SDK (its served build fails the JVM's verifier): nothing to set up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /**
     * Returns at once, where the SDK's initialize starts its setup.
     */
    public static void initialize(Context context) {
    }
}
