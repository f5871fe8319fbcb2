/*
 * Computes the supplier's value on the first get and caches it under the instance lock. A null
 * result is not cached, so the supplier runs again.
 */
package app.components;

import java.util.function.Supplier;

public final class LazyValue {
    private final Supplier supplier;
    private Object value;

    public LazyValue(Supplier supplier) {
        this.supplier = supplier;
    }

    public synchronized Object get() {
        if (this.value == null) {
            this.value = this.supplier.get();
        }
        return this.value;
    }
}
