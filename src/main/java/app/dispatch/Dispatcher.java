/*
 * Registers an EventHandler for an event class, either alone or together with an Executor.
 */
package app.dispatch;

import java.util.concurrent.Executor;

public interface Dispatcher {
    void register(Class eventType, EventHandler handler);

    void registerOn(Class eventType, Executor executor, EventHandler handler);
}
