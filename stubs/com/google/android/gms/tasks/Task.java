// Stand-in for Play services' Task.
package com.google.android.gms.tasks;

public class Task {
    private volatile boolean complete;
    private volatile Object result;
    private volatile Exception exception;

    public boolean isSuccessful() {
        return this.complete && this.exception == null;
    }

    public Object getResult() {
        return this.result;
    }

    public Exception getException() {
        return this.exception;
    }

    /**
     * Calls listener now if failed, else drops it; Play services keeps it for later.
     */
    public Task addOnFailureListener(OnFailureListener listener) {
        if (this.exception != null) {
            listener.onFailure(this.exception);
        }
        return this;
    }

    public void setResult(Object result) {
        this.result = result;
        this.complete = true;
    }

    public void setException(Exception exception) {
        this.exception = exception;
        this.complete = true;
    }
}
