/*
 * Wires the dependencies for a performance-monitoring object. initialize asks the module for seven
 * providers, then builds performanceProvider from all of them, and a() returns whatever that
 * provider gives. The Builder takes the module through setModule before build creates the
 * component.
 */
package app.perf.di;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class PerfComponentImpl implements y8.b_2 {
  public fa.a_2<g7.e_2> configProvider;

  public fa.a_2<RemoteConfigManager> remoteConfigProvider;

  public fa.a_2<x8.a_2> cacheProvider;

  public fa.a_2<l8.b_2<k9.s_2>> logSourceProvider;

  public fa.a_2<m8.h_2> clockProvider;

  public fa.a_2<l8.b_2<p3.g_2>> eventProvider;

  public fa.a_2<SessionManager> sessionProvider;

  public fa.a_2<v8.e_2> performanceProvider;

  public PerfComponentImpl(z8.a_2 perfModuleBuilder) {

    initialize(perfModuleBuilder);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  public final void initialize(final z8.a_2 perfModuleBuilder){
    // Each of the seven providers must be assigned before the last line, which reads all of them;
    // an unassigned field there would pass null.
    this.configProvider = z8.c_2.a(perfModuleBuilder);
    this.logSourceProvider = z8.e_2.a(perfModuleBuilder);
    this.clockProvider = z8.d_2.a(perfModuleBuilder);
    this.eventProvider = z8.h_2.a(perfModuleBuilder);
    this.remoteConfigProvider = z8.f_2.a(perfModuleBuilder);
    this.cacheProvider = z8.b_2.a(perfModuleBuilder);
    this.sessionProvider = z8.g_2.a(perfModuleBuilder);
    this.performanceProvider = ea.a_2.a(v8.g_2.a(this.configProvider, this.logSourceProvider, this.clockProvider, this.eventProvider, this.remoteConfigProvider, this.cacheProvider, this.sessionProvider));
  }

  @Override
  public v8.e_2 a() {
    return performanceProvider.get();
  }

  /** Builder for {@link PerfComponentImpl}. */
  public static final class Builder {
    public z8.a_2 perfModuleBuilder;

    public Builder() {}

    public y8.b_2 build() {
      // build hands the stored module and its class to ea.b_2.a before constructing the component.
      // The module is set only through setModule.
      ea.b_2.a(perfModuleBuilder,z8.a_2.class);
      return new PerfComponentImpl(perfModuleBuilder);
    }

    public Builder setModule(z8.a_2 perfModuleBuilder) {
      this.perfModuleBuilder = ea.b_2.b(perfModuleBuilder);
      return this;

    }
  }
}
