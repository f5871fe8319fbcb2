/*
 * Callback that accepts a single value of any type.
 */
package app.components;

public interface ValueConsumer {
    void consume(Object value);
}
