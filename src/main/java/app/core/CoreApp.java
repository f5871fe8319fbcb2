/*
 * Process-wide registry of named app instances, kept in a static map guarded by the CoreApp class
 * lock. initialize replaces any entry with the same name, and byName throws when a name is absent.
 * delete removes the entry only while it still maps to this instance, and ensureActive throws once
 * this instance is no longer the registered one.
 */
package app.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CoreApp {
    private static final Map<String, CoreApp> apps = new HashMap<>();

    public final Context context;
    public final String name;

    private CoreApp(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public static synchronized CoreApp initialize(Context context, String name) {
        CoreApp app = new CoreApp(context, name);
        apps.put(name, app);
        return app;
    }

    public static synchronized CoreApp byName(String name) {
        CoreApp app = apps.get(name);
        if (app == null) {
            throw new IllegalStateException("No app named " + name);
        }
        return app;
    }

    public void delete() {
        synchronized (CoreApp.class) {
            // The two-argument remove leaves a newer app registered under the same name untouched.
            apps.remove(this.name, this);
        }
    }

    public void ensureActive() {
        // After delete, byName itself throws "No app named ..."; "App deleted" appears only when
        // another instance has taken the name.
        if (byName(this.name) != this) {
            throw new IllegalStateException("App deleted");
        }
    }
}
