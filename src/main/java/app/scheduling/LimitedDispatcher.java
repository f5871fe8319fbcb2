/*
 * Caps the number of concurrent workers on the scheduler at parallelism. Tasks join one FIFO
 * queue, and a new worker starts only while fewer than parallelism are active. The worker count
 * and the queue change only under the queue lock. nextTask gives a worker its next task and frees
 * the worker's slot once the queue is empty. For example, with parallelism 2, three quick
 * dispatches start two workers and leave the third task queued for nextTask.
 */
package app.scheduling;

import app.coroutines.Dispatcher;
import app.scheduler.TaskScheduler;
import app.worker.MultiTaskRunnable;

import java.util.ArrayDeque;

public final class LimitedDispatcher implements Dispatcher {
    public final TaskScheduler scheduler;
    public final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int workers;

    public LimitedDispatcher(TaskScheduler scheduler, int parallelism) {
        this.scheduler = scheduler;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(Dispatcher context, Runnable task) {
        Runnable firstTask;
        synchronized (this.queue) {
            this.queue.add(task);
            if (this.workers >= this.parallelism) {
                return;
            }
            this.workers += 1;
            // Takes the queue head, the oldest waiting task, which is not necessarily the task
            // just added.
            firstTask = this.queue.poll();
        }
        // Dispatched outside the lock, so an executor that runs the worker inline never holds the
        // queue lock.
        this.scheduler.dispatch(this, new MultiTaskRunnable(9, firstTask, this));
    }

    public Runnable nextTask() {
        synchronized (this.queue) {
            Runnable next = this.queue.poll();
            if (next == null) {
                // The slot is released under the same lock as the empty poll. A concurrent
                // dispatch therefore either enqueues before this poll and is returned here, or
                // sees the freed slot and starts a worker.
                this.workers -= 1;
            }
            return next;
        }
    }
}
