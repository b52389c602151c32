// Stand-in for the mobile ads SDK's load error: an ad error (code, domain, message) reported when
// a load fails, which is every load here.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String domain, String message) {
        super(code, domain, message);
    }
}
