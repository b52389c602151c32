// Stand-in for the mobile ads SDK's initialisation callback (MobileAds.initialize takes a lambda
// of this type).
package initialization;

public interface InitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
