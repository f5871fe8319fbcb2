/*
 * Names the app whose Firestore instance a task operates on.
 */
package app.plugin;

public final class PluginTarget {
    public final String appName;

    public PluginTarget(String appName) {
        this.appName = appName;
    }
}
