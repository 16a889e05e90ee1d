/*
 * Stand-in for Google Mobile Ads: a request that asks for nothing. See README.md.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
