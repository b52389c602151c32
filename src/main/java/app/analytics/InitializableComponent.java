/*
 * Base for components that need one-time setup: initialize runs the subclass hook onInitialize,
 * and ensureInitialized throws IllegalStateException if called before that.
 */
package app.analytics;

public abstract class InitializableComponent extends LogHelper {
    public boolean initialized;

    public InitializableComponent(ComponentRegistry registry) {
        super(registry);
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void ensureInitialized() {
        if (!isInitialized()) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void initialize() {
        // The flag is set only after the hook returns, so a hook that throws leaves the component
        // uninitialized.
        onInitialize();
        initialized = true;
    }

    public abstract void onInitialize();
}
