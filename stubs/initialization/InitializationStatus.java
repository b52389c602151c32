// Stand-in for the mobile ads SDK's initialisation status: the app only passes it on, so it
// carries nothing.
package initialization;

public class InitializationStatus {
}
