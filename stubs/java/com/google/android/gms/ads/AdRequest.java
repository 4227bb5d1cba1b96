/*
 * Stand-in for Google's AdRequest (an ad service cannot run here): a request for an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
