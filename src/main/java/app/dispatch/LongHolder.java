/*
 * Immutable holder for a single long value, fixed at construction.
 */
package app.dispatch;

public final class LongHolder {
    public final long value;

    public LongHolder(long value) {
        this.value = value;
    }
}
