/*
 * Provider built from store settings, holding them unchanged.
 */
package app.providers;

import app.store.StoreSettings;

public final class MemoryProvider {
    public final StoreSettings settings;

    public MemoryProvider(StoreSettings settings) {
        this.settings = settings;
    }
}
