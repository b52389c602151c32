// Stand-in for the mobile ads SDK's initialisation callback (MobileAds.initialize takes a lambda
// of this type).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
