package app.subscription;

/**
 * Marker interface for a subscription handle; declares no methods.
 */
public interface Subscription {
}
