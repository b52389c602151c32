/*
 * Builds a new PerfMonitor from seven injected providers. create only wraps the constructor. Each
 * get call pulls one value from every provider and passes them to newInstance, which hands them to
 * the PerfMonitor constructor in the same order. Every get therefore yields a fresh PerfMonitor,
 * and whether its dependencies are shared between calls depends entirely on how each provider
 * answers get.
 */
package app.perf;

import app.components.DeferredProvider;
import app.core.CoreApp;
import app.inject.InstanceProvider;
import app.installations.InstallationsService;
import app.perf.config.PerfConfig;
import app.remoteconfig.RemoteConfigSource;
import app.transport.TransportSource;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

/**
 * One provider per PerfMonitor constructor argument, declared in constructor order. They are read
 * only when get runs, not when the factory is built, so a provider's own work is deferred until
 * then.
 */
public final class PerfInitializerFactory implements InstanceProvider {
    public final InstanceProvider<CoreApp> appProvider;
    public final InstanceProvider<DeferredProvider<RemoteConfigSource>> remoteConfigSourceProvider;
    public final InstanceProvider<InstallationsService> installationsProvider;
    public final InstanceProvider<DeferredProvider<TransportSource>> transportProvider;
    public final InstanceProvider<RemoteConfigManager> remoteConfigManagerProvider;
    public final InstanceProvider<PerfConfig> configProvider;
    public final InstanceProvider<SessionManager> sessionManagerProvider;

    public PerfInitializerFactory(InstanceProvider<CoreApp> appProvider,
            InstanceProvider<DeferredProvider<RemoteConfigSource>> remoteConfigSourceProvider,
            InstanceProvider<InstallationsService> installationsProvider,
            InstanceProvider<DeferredProvider<TransportSource>> transportProvider,
            InstanceProvider<RemoteConfigManager> remoteConfigManagerProvider,
            InstanceProvider<PerfConfig> configProvider,
            InstanceProvider<SessionManager> sessionManagerProvider) {
        this.appProvider = appProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.installationsProvider = installationsProvider;
        this.transportProvider = transportProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.configProvider = configProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Static entry point equivalent to calling the constructor. The seven parameters must stay in
     * the same order as the fields and the PerfMonitor constructor.
     */
    public static PerfInitializerFactory create(InstanceProvider<CoreApp> appProvider,
            InstanceProvider<DeferredProvider<RemoteConfigSource>> remoteConfigSourceProvider,
            InstanceProvider<InstallationsService> installationsProvider,
            InstanceProvider<DeferredProvider<TransportSource>> transportProvider,
            InstanceProvider<RemoteConfigManager> remoteConfigManagerProvider,
            InstanceProvider<PerfConfig> configProvider,
            InstanceProvider<SessionManager> sessionManagerProvider) {
        return new PerfInitializerFactory(appProvider, remoteConfigSourceProvider, installationsProvider,
                transportProvider, remoteConfigManagerProvider, configProvider, sessionManagerProvider);
    }

    /**
     * Builds the monitor from already-resolved values, so it can be called without providers. It
     * passes every argument straight through in declaration order.
     */
    public static PerfMonitor newInstance(CoreApp app, DeferredProvider<RemoteConfigSource> remoteConfigSource,
            InstallationsService installations, DeferredProvider<TransportSource> transport,
            RemoteConfigManager remoteConfigManager, PerfConfig config, SessionManager sessionManager) {
        return new PerfMonitor(app, remoteConfigSource, installations, transport, remoteConfigManager, config,
                sessionManager);
    }

    /**
     * Resolves all seven providers in field order on each call and returns a newly constructed
     * monitor. Nothing is cached, so two calls give two different PerfMonitor objects.
     */
    @Override
    public PerfMonitor get() {
        return newInstance(appProvider.get(), remoteConfigSourceProvider.get(), installationsProvider.get(),
                transportProvider.get(), remoteConfigManagerProvider.get(), configProvider.get(),
                sessionManagerProvider.get());
    }
}
