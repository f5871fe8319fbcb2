/*
 * Task resumed either with a dispatcher or with a dispatched value.
 */
package app.coroutines;

import app.flows.DispatchedValue;

public interface ResumableTask {
    void resume(Dispatcher dispatcher);

    void resume(DispatchedValue value);
}
