/*
 * Reacts to each app-state update by calling PerfMonitor.getInstance() and discarding the result.
 */
package app.perf;

import app.perf.appstate.AppStateTracker;

public final class AppStateListener implements AppStateTracker.StateCallback {

    @Override
    public void onAppStateUpdate() {
        PerfMonitor.getInstance();
    }
}
