// Stand-in for the mobile ads SDK's ad request, built with new AdRequest.Builder().build(): it
// carries nothing, since no ad is ever requested from a server here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
