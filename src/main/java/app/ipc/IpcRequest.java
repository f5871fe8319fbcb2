package app.ipc;

import com.google.android.gms.tasks.Task;

/**
 * A request id plus a Task for its outcome; fail completes that Task with the exception.
 */
public final class IpcRequest {
    public final int requestId;
    public final Task result = new Task();

    public IpcRequest(int requestId) {
        this.requestId = requestId;
    }

    public void fail(IpcException e) {
        this.result.setException(e);
    }
}
