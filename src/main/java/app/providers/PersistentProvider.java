/*
 * Provider built from store settings, holding them unchanged for later use.
 */
package app.providers;

import app.store.StoreSettings;

public final class PersistentProvider {
    public final StoreSettings settings;

    public PersistentProvider(StoreSettings settings) {
        this.settings = settings;
    }
}
