// Stand-in for Facebook's Audience Network SDK (its served build fails the JVM's verifier): an ad.
package com.facebook.ads;

/**
 * Declares none of the SDK's Ad methods, such as destroy().
 */
public interface Ad {
}
