/*
 * Carries the source string for named-query lookups, for example cache or server.
 */
package app.plugin;

public final class PluginOptions {
    public final String source;

    public PluginOptions(String source) {
        this.source = source;
    }
}
