/*
 * Generic callback delivering one finished result of the given type.
 */
package app.listener;

public interface ResultListener<T> {
    void onResult(T result);
}
