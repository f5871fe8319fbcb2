/*
 * Checked exception carrying only a message, used for core and verification failures.
 */
package app.core;

public class CoreException extends Exception {
    public CoreException(String message) {
        super(message);
    }
}
