// Stand-in for the mobile ads SDK's initialisation status: the app only passes it on, so it
// carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
