/*
 * Funnels tasks into one shared FIFO queue and submits its single worker to the delegate executor
 * only on the move from idle. While the state is queued or running, execute only enqueues, so at
 * most one worker submission is outstanding. The worker and the queue lock are shared with the
 * worker runnable built from this instance.
 */
package app.executors;

import app.worker.MultiTaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class SequentialExecutor implements Executor {
    public static final Logger logger = Logger.getLogger(SequentialExecutor.class.getName());

    public final Executor executor;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    /** 1 idle, 3 queued, 4 running. */
    public int state = 1;
    public long workerRunCount;
    public final MultiTaskRunnable worker = new MultiTaskRunnable(this);

    public SequentialExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (this.queue) {
            this.queue.add(task);
            // Any state other than idle means the worker is already submitted, so this task is
            // only enqueued.
            if (this.state != 1) {
                return;
            }
            this.state = 3;
        }
        // Submitted outside the queue lock, so a delegate that runs the worker inline or blocks
        // does not do so while holding the lock.
        this.executor.execute(this.worker);
    }
}
