/*
 * Forwards a throwable to the current thread's uncaught-exception handler; the context argument is
 * ignored.
 */
package app.coroutines;

import app.context.EmptyContext;

public final class ExceptionHandling {
    public static void handle(EmptyContext context, Throwable e) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
    }
}
