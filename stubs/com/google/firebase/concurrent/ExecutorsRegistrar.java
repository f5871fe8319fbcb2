// Stand-in for Firebase's executors registrar.
package com.google.firebase.concurrent;

import app.components.LazyValue;

import java.util.concurrent.Executors;

public final class ExecutorsRegistrar {
    /**
     * Plain two-thread pools, unlike Firebase's differently sized, prioritized executors.
     */
    public static final LazyValue a_3 = new LazyValue(() -> Executors.newScheduledThreadPool(2));
    public static final LazyValue b = new LazyValue(() -> Executors.newScheduledThreadPool(2));
    public static final LazyValue c = new LazyValue(() -> Executors.newScheduledThreadPool(2));
}
