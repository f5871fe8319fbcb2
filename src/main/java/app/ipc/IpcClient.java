/*
 * Holds the scheduled executor on which per-request timeout tasks are scheduled.
 */
package app.ipc;

import java.util.concurrent.ScheduledExecutorService;

public final class IpcClient {
    public final ScheduledExecutorService executor;

    public IpcClient(ScheduledExecutorService executor) {
        this.executor = executor;
    }
}
