package app.subscription;

/**
 * Receives the Subscription when a subscription is established.
 */
public interface Subscriber {
    void onSubscribe(Subscription subscription);
}
