/*
 * Resolves an object for a requested class, as a component lookup.
 */
package app.components;

public interface ComponentLookup {
    Object get(Class type);
}
