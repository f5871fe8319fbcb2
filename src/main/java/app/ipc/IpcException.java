/*
 * Checked exception for IPC failures, with a message and an optional cause.
 */
package app.ipc;

public class IpcException extends Exception {
    public IpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
