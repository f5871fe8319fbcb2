/*
 * Immutable backend name, priority and extras bytes. builder returns a fresh
 * DeliveryContextBuilder for assembling one. The extras array is stored as given, so later writes
 * to that array show through here.
 */
package app.delivery;

import app.common.DeliveryContextBuilder;
import app.priority.PriorityCodes;

public final class DeliveryContext {
    public final String backendName;
    public final PriorityCodes priority;
    public final byte[] extras;

    public DeliveryContext(String backendName, PriorityCodes priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static DeliveryContextBuilder builder() {
        return new DeliveryContextBuilder();
    }
}
