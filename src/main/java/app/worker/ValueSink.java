/*
 * Accepts one value of any type, as a sink.
 */
package app.worker;

public interface ValueSink {
    void accept(Object value);
}
