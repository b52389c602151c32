// Stand-in for the mobile ads SDK's interstitial load callback: callers subclass it and override
// both methods; they do nothing by default.
package r4;

import f4.l_2;

public abstract class b_2 {

    /** The interstitial failed to load. */
    public void a(l_2 error) {
    }

    /** The interstitial loaded. */
    public void b(a_2 interstitialAd) {
    }
}
