/*
 * Type 0 drains the connection's queue while holding the connection lock. Each request is recorded
 * as pending by id, and a 30-second timeout runnable for it is scheduled on the client's executor.
 * The request is sent only after that. Other types do nothing.
 */
package app.ipc;

import app.worker.MultiTaskRunnable;

import java.util.concurrent.TimeUnit;

public final class ConnectionRunnable implements Runnable {
    public final IpcConnection connection;
    public final int type;

    public ConnectionRunnable(IpcConnection connection, int type) {
        this.connection = connection;
        this.type = type;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                synchronized (this.connection) {
                    IpcRequest request;
                    while ((request = this.connection.queue.poll()) != null) {
                        // Recorded before sending, so the request is already pending when the
                        // message leaves; SparseArray.put replaces any entry with the same
                        // requestId.
                        this.connection.pendingRequests.put(request.requestId, request);
                        this.connection.client.executor.schedule(new MultiTaskRunnable(11, this.connection, request), 30, TimeUnit.SECONDS);
                        this.connection.messenger.send(request);
                    }
                }
                break;
        }
    }
}
