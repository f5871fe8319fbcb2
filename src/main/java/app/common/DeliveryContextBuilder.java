/*
 * Mutable builder for DeliveryContext: backendName is set through its setter, priority and extras
 * as public fields. build copies the current values, and any left unset come out null.
 */
package app.common;

import app.delivery.DeliveryContext;
import app.priority.PriorityCodes;

public final class DeliveryContextBuilder {
    private String backendName;
    public PriorityCodes priority;
    public byte[] extras;

    public void setBackendName(String backendName) {
        this.backendName = backendName;
    }

    public DeliveryContext build() {
        return new DeliveryContext(this.backendName, this.priority, this.extras);
    }
}
