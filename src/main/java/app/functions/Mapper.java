/*
 * Maps one object to another; the single abstract method of a mapping function.
 */
package app.functions;

public interface Mapper {
    Object apply(Object value);
}
