/*
 * Runs a task, given the dispatcher acting as context; implementations choose where.
 */
package app.coroutines;

public interface Dispatcher {
    void dispatch(Dispatcher context, Runnable task);
}
