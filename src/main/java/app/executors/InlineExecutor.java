/*
 * Runs each task immediately on the calling thread; exceptions propagate to the caller.
 */
package app.executors;

import java.util.concurrent.Executor;

public enum InlineExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
