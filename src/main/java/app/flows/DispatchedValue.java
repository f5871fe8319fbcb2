/*
 * Immutable wrapper around a single value handed to a resumed task.
 */
package app.flows;

public final class DispatchedValue {
    public final Object value;

    public DispatchedValue(Object value) {
        this.value = value;
    }
}
