package app.results;

/**
 * Wrapper carrying one result value.
 */
public final class ValueResult {
    public final Object value;

    public ValueResult(Object value) {
        this.value = value;
    }
}
