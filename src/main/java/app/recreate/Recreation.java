/*
 * Looks up ActivityThread.performStopActivity by reflection with two parameter lists and makes
 * each method accessible. Any failure during a lookup, including a missing class or method, leaves
 * that field null, so callers must check each field for null before invoking it.
 */
package app.recreate;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class Recreation {
    public static final Method stopWithReasonMethod = find(IBinder.class, boolean.class, String.class);
    public static final Method stopMethod = find(IBinder.class, boolean.class);

    private static Method find(Class... parameterTypes) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameterTypes);
            method.setAccessible(true);
            return method;
        } catch (Throwable e) {
            return null;
        }
    }
}
