// Stand-in for Facebook's Audience Network SDK (its served build fails the JVM's verifier): an ad error.
package com.facebook.ads;

/**
 * Lacks the SDK's error code and message getters.
 */
public final class AdError {
}
