/*
 * Base type for cache settings; carries no fields of its own.
 */
package app.store;

public class CacheSettings {
}
