/*
 * Marker interface with no methods; it only tags producer types.
 */
package app.functions;

public interface Producer {
}
