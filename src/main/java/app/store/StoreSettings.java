package app.store;

/**
 * Pairs a persistence flag with cache settings, which may be null.
 */
public final class StoreSettings {
    public final boolean persistent;
    public final CacheSettings cacheSettings;

    public StoreSettings(boolean persistent, CacheSettings cacheSettings) {
        this.persistent = persistent;
        this.cacheSettings = cacheSettings;
    }
}
