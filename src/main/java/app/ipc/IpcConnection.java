/*
 * Per-connection state: a queue of unsent requests, pending requests keyed by id, the outgoing
 * channel and a state code. fail and checkIdle synchronize on this object, and ConnectionRunnable
 * takes the same lock while draining, so the queue and the pending map change under one lock.
 */
package app.ipc;

import android.util.SparseArray;

import app.channel.MessageChannel;

import java.util.ArrayDeque;

public final class IpcConnection {
    public final IpcClient client;
    /** 2 connected, 3 idle, 4 failed. */
    public int state;
    public MessageChannel messenger;
    public final ArrayDeque<IpcRequest> queue = new ArrayDeque<>();
    public final SparseArray<IpcRequest> pendingRequests = new SparseArray<>();

    public IpcConnection(IpcClient client) {
        this.client = client;
    }

    /**
     * Fails every queued and every pending request with a fresh IpcException carrying message,
     * empties both collections and leaves the state at 4.
     */
    public synchronized void fail(int code, String message) {
        this.state = 4;
        for (IpcRequest request : this.queue) {
            request.fail(new IpcException(message, null));
        }
        this.queue.clear();
        for (int i = 0; i < this.pendingRequests.size(); i++) {
            this.pendingRequests.valueAt(i).fail(new IpcException(message, null));
        }
        this.pendingRequests.clear();
    }

    public synchronized void checkIdle() {
        // Only a connected connection with nothing queued or pending becomes idle; any other state
        // is left as it is.
        if (this.state == 2 && this.queue.isEmpty() && this.pendingRequests.size() == 0) {
            this.state = 3;
        }
    }
}
