/*
 * Dispatcher that hands each task straight to its executor and ignores the context argument.
 */
package app.scheduler;

import app.coroutines.Dispatcher;

import java.util.concurrent.Executor;

public final class TaskScheduler implements Dispatcher {
    public final Executor executor;

    public TaskScheduler(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(Dispatcher context, Runnable task) {
        this.executor.execute(task);
    }
}
