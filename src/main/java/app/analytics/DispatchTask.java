/*
 * Runnable that, when run, sends its one hit to the sink that Dispatcher.getSink returns for its
 * dispatcher.
 */
package app.analytics;

public final class DispatchTask implements Runnable {
    public final Dispatcher dispatcher;
    public final Hit hit;

    public DispatchTask(Dispatcher dispatcher, Hit hit) {
        this.dispatcher = dispatcher;
        this.hit = hit;
    }

    @Override
    public final void run() {
        Dispatcher.getSink(dispatcher).send(hit);
    }
}
