/*
 * Cached document lookup result. isFound means data is non-null. isMissing reports a separate flag
 * that can be false while data is also null.
 */
package app.model;

public final class CachedDocument {
    public final Object data;
    public final boolean missing;

    public CachedDocument(Object data, boolean missing) {
        this.data = data;
        this.missing = missing;
    }

    public boolean isFound() {
        return this.data != null;
    }

    public boolean isMissing() {
        return this.missing;
    }
}
