// Stand-in for the mobile ads SDK's interstitial ad: no ad is served in this build, so a load
// always reports a failure to the callback, and no interstitial is ever handed out.
package r4;

import android.app.Activity;
import android.content.Context;

import f4.g_2;
import f4.k_2;
import f4.l_2;

public class a_2 {

    public k_2 fullScreenCallback;

    /** Loads an interstitial; reports the failure to the callback at once. */
    public static void b(Context context, String adUnitId, g_2 request, b_2 callback) {
        callback.a(new l_2(3, "ads.standin", "No ad is served in this build."));
    }

    public void c(k_2 callback) {
        this.fullScreenCallback = callback;
    }

    /** Shows the ad. There is none to show. */
    public void e(Activity activity) {
    }
}
