package app.perf;

import android.content.Context;

import app.core.CoreApp;
import app.core.StartupMarker;
import app.perf.appstate.AppStateTracker;
import app.perf.config.PerfConfig;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {

    public PerfInitializer(CoreApp app, StartupMarker factory, Executor executor) {
        // Hand the application context to the config.
        Context appContext = app.getAppContext();
        PerfConfig.getInstance().setAppContext(appContext);
        // Track the app state and get called back on updates.
        final AppStateTracker appStateTracker = AppStateTracker.getInstance();
        appStateTracker.register(appContext);
        appStateTracker.addStateCallback(new AppStateListener());

        // App start tracing runs only when a startup marker is supplied. Gauge collection below
        // starts either way.
        if (factory != null) {
            // Start tracing the app start.
            final AppStartTrace appStartTrace = AppStartTrace.q();
            appStartTrace.B(appContext);
            // The executor must be non-null whenever a factory is passed.
            executor.execute(new AppStartTrace.c_2(appStartTrace));
        }
        SessionManager.getInstance().initializeGaugeCollection();
    }
}
