package app.store;

/**
 * Cache settings subtype for persistent caching; adds no fields.
 */
public class PersistentCacheSettings extends CacheSettings {
}
