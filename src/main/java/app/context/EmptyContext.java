/*
 * Single-instance enum passed as the context argument to ExceptionHandling.handle.
 */
package app.context;

public enum EmptyContext {
    INSTANCE
}
